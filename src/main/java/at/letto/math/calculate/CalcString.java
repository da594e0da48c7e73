/*
 * Holds a text result. toString adds quotes for display inside an expression, and toStringUnquoted
 * returns the bare text.
 */
package at.letto.math.calculate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Text als Ergebnis.
 */
@Getter @AllArgsConstructor
public class CalcString extends CalcErgebnis {
    private final String wert;

    @Override
    public String toStringUnquoted() {
        return wert;
    }

    @Override
    public String toString() {
        return "\"" + wert + "\"";
    }
}
