package at.letto.math.calculate;

import at.letto.math.einheiten.Einheit;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Ergebnis mit physikalischer Einheit: wert ist in der Einheit einheit angegeben (4.7 kOhm).
 */
@Getter @AllArgsConstructor
public class CalcPhysical extends CalcErgebnis {
    private final double wert;
    private final Einheit einheit;

    /** Wert in SI-Basiseinheiten (4.7 kOhm gibt 4700) */
    public double getSIWert() {
        return wert * einheit.getFaktor();
    }

    @Override
    public String toString() {
        return CalcDouble.zahl(wert) + " " + einheit;
    }

    @Override
    int rang() {
        return 1;
    }
}
