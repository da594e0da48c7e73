/*
 * Argument separator without an object; the parser only matches and skips its text.
 */
package at.letto.math.parser;

/**
 * Trennzeichen zwischen Argumenten.
 */
public class Separator extends Element {

    public Separator(String text, String help) {
        super(text, null, help);
    }
}
