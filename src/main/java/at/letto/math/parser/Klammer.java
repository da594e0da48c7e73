/*
 * Stores a bracket's closing text and its single inner expression; copying duplicates that
 * expression so each copy owns its own subtree.
 */
package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Klammer mit öffnendem und schließendem Zeichen und ihrem Inhalt.
 */
@Getter
public class Klammer extends Element {
    /**
     * Closing text the parser must find after the inner expression.
     */
    private final String ende;
    private Element argument;

    public Klammer(String text, String ende, Parseable p, String help) {
        super(text, p, help);
        this.ende = ende;
    }

    void setArgument(Element argument) {
        this.argument = kind(argument);
    }

    @Override
    public Element copy() throws FormelParserException {
        Klammer ret = (Klammer) super.copy();
        ret.argument = ret.kopie(argument);
        return ret;
    }
}
