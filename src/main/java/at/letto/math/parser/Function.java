/*
 * Holds a function call's arguments as child elements in parse order and deep-copies them along
 * with the function.
 */
package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;

import java.util.Vector;

/**
 * Funktion mit Argumentliste, z.B. Par(R1,R2).
 */
@Getter
public class Function extends Element {
    private Vector<Element> argumente = new Vector<>();

    public Function(String text, Parseable p, String help) {
        super(text, p, help);
    }

    void addArgument(Element e) {
        argumente.add(kind(e));
    }

    @Override
    public Element copy() throws FormelParserException {
        Function ret = (Function) super.copy();
        ret.argumente = new Vector<>();
        // kopie re-parents each copied argument to ret, so the copy shares no subtree with this
        // function.
        for (Element e : argumente) ret.argumente.add(ret.kopie(e));
        return ret;
    }
}
