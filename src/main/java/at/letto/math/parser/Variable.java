package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;

/**
 * Variable in einer Formel; ein ? am Ende kennzeichnet eine gesuchte Größe.
 */
public class Variable extends Element {

    public Variable(String text, Parseable p) {
        super(text, p, "");
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Name der Variable (ohne das ? einer gesuchten Größe) */
    public String getName() {
        return text.endsWith("?") ? text.substring(0, text.length() - 1) : text;
    }
}
