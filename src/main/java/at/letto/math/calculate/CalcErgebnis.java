package at.letto.math.calculate;

import at.letto.math.VarHash;
import at.letto.math.calculate.params.CalcParams;

/**
 * Basis aller Rechenergebnisse.
 */
public abstract class CalcErgebnis {

    /**
     * Liest einen Ausdruck: Zahl (auch 4k7, 0x3F, 0b101), Zahl mit Einheit (4.7 kOhm), Text in
     * Anführungszeichen, Variable, Matrix [[1,2],[3,4]] und die Rechenzeichen + - * / ^ mit Klammern.
     * Wirft IllegalArgumentException, wenn der Text nicht gelesen werden kann.
     */
    public static CalcErgebnis parse(String text) {
        return new CalcParser(text).lese();
    }

    /** setzt die Werte der Variablen aus vars ein */
    public CalcErgebnis insertVars(VarHash vars, CalcParams cp) {
        return this;
    }

    /** vereinfacht das Ergebnis: Variablen aus vars werden eingesetzt, Zahlen zusammengerechnet */
    public CalcErgebnis optimize(VarHash vars, CalcParams cp) {
        return this;
    }

    /** Textdarstellung ohne Anführungszeichen */
    public String toStringUnquoted() {
        return toString();
    }

    /** Ausdrücke setzen Teilausdrücke geringeren Ranges in Klammern (3 = Zahl, Variable) */
    int rang() {
        return 3;
    }
}
