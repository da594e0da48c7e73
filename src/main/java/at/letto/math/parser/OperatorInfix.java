/*
 * Binary operator node with its rank and both operand subtrees; the parser compares ranks to
 * decide binding and sets the operands after both sides are parsed.
 */
package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Infix-Operator mit Rangordnung (höher bindet stärker), gleiche Ränge werden von links gebunden.
 */
@Getter
public class OperatorInfix extends Element {
    private final int rang;
    private Element links, rechts;

    public OperatorInfix(String text, int rang, Parseable p, String help) {
        super(text, p, help);
        this.rang = rang;
    }

    void setOperanden(Element links, Element rechts) {
        this.links = kind(links);
        this.rechts = kind(rechts);
    }

    @Override
    public Element copy() throws FormelParserException {
        OperatorInfix ret = (OperatorInfix) super.copy();
        // Each operand is copied and re-parented to ret, so the copy owns its whole subtree.
        ret.links = ret.kopie(links);
        ret.rechts = ret.kopie(rechts);
        return ret;
    }
}
