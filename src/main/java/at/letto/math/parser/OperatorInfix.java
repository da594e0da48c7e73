package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Infix-Operator mit Rangordnung (höher bindet stärker).
 */
@Getter
public class OperatorInfix extends Element {
    private final int rang;

    public OperatorInfix(String text, int rang, Parseable p, String help) {
        super(text, p, help);
        this.rang = rang;
    }
}
