/*
 * Result carrying an error message, which toString prefixes, e.g. meldung "x" prints as "Fehler:
 * x".
 */
package at.letto.math.calculate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Fehler bei der Berechnung, mit Meldung.
 */
@Getter @AllArgsConstructor
public class CalcError extends CalcErgebnis {
    private final String meldung;

    @Override
    public String toString() {
        return "Fehler: " + meldung;
    }
}
