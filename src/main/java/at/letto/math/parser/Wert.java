package at.letto.math.parser;

import at.letto.math.Werte;
import at.letto.math.parser.parse.Parseable;

/**
 * Zahlenwert in einer Formel, auch mit SI-Vorsatz (4k7).
 */
public class Wert extends Element {

    public Wert(String text, Parseable p) {
        super(text, p, "");
    }

    public double getWert() {
        return Werte.parseWert(text);
    }
}
