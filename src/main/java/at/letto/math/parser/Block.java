package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Block zwischen Begrenzern, dessen Inhalt nicht geparst wird.
 */
@Getter
public class Block extends Element {
    private String argument;

    public Block(String text, Parseable p, String help) {
        super(text, p, help);
    }
}
