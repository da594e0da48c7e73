package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Block zwischen zwei gleichen Begrenzern (dem Text des Blocks), dessen Inhalt nicht geparst wird,
 * z.B. der feste Wert '4k7' in R1'4k7'.
 */
@Getter
public class Block extends Element {
    private String argument;

    public Block(String text, Parseable p, String help) {
        super(text, p, help);
    }

    void setArgument(String argument) {
        this.argument = argument;
    }
}
