package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;

/**
 * Funktion mit Argumentliste, z.B. Par(R1,R2).
 */
public class Function extends Element {

    public Function(String text, Parseable p, String help) {
        super(text, p, help);
    }
}
