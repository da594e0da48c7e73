package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Objekt mit Namen und Parameter, z.B. R1 oder R1'1k'.
 */
@Getter
public class ObjektVariable extends Element {
    /** Parameter (Variable oder Wert) */
    private Element wert;
    /** fixer Wert des Parameters */
    private Block fixwert;

    public ObjektVariable(String text, Parseable p, String help) {
        super(text, p, help);
    }
}
