package at.letto.math.calculate;

import at.letto.math.VarHash;
import at.letto.math.calculate.params.CalcParams;

/**
 * Basis aller Rechenergebnisse.
 */
public abstract class CalcErgebnis {

    /** setzt die Werte der Variablen aus vars ein */
    public CalcErgebnis insertVars(VarHash vars, CalcParams cp) {
        throw new UnsupportedOperationException("offen");
    }

    /** vereinfacht das Ergebnis */
    public CalcErgebnis optimize(VarHash vars, CalcParams cp) {
        throw new UnsupportedOperationException("offen");
    }

    /** Textdarstellung ohne Anführungszeichen */
    public String toStringUnquoted() {
        throw new UnsupportedOperationException("offen");
    }
}
