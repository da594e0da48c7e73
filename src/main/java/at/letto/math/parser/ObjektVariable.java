package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

/**
 * Objekt mit Namen und Parameter, z.B. R1 oder R1'1k'. Der Parameter ist die Variable aus Name
 * und Index (R1, mit ? am Ende gesucht: R1?), der fixe Wert ein Block direkt danach.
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

    void setParameter(Element wert, Block fixwert) {
        this.wert = kind(wert);
        this.fixwert = kind(fixwert);
    }

    @Override
    public Element copy() throws FormelParserException {
        ObjektVariable ret = (ObjektVariable) super.copy();
        ret.wert = ret.kopie(wert);
        ret.fixwert = ret.kopie(fixwert);
        return ret;
    }
}
