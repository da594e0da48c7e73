package at.letto.math.parser;

/**
 * Variable in einer Formel.
 */
public class Variable extends Element {

    public void setText(String text) {
        this.text = text;
    }

    /** Name der Variable */
    public String getName() {
        throw new UnsupportedOperationException("offen");
    }
}
