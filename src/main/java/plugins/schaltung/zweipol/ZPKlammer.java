/*
 * Zweipol for a bracket in a formula. It keeps the Klammer parser element and puts the innermost
 * non-bracket Zweipol inside it into Z.
 */
package plugins.schaltung.zweipol;

import at.letto.math.parser.Element;
import at.letto.math.parser.Klammer;

public class ZPKlammer extends Zweipol {
	private Klammer parserElement=null;

	public ZPKlammer() {
		super();
		type=ZPType.KLAMMER;
	}

    public Element getParserElement() { return parserElement; }

    @Override
    public Zweipol clone() {
        ZPKlammer ret = (ZPKlammer)super.clone();
        try {
            ret.parserElement=(Klammer)parserElement.copy();
        } catch (Exception e) {}
        return ret;
    }

    public void setParserElement(Element e) {
        // Nested brackets collapse. For '((R1))' the loop follows each inner ZPKlammer's
        // parserElement until it reaches R1, so Z holds R1 rather than another ZPKlammer. Each
        // inner bracket must already have its parserElement set.
        if (!(e instanceof Klammer)) throw new RuntimeException("Klasse der Klammer passt nicht");
        this.parserElement = (Klammer)e;
        // verschachtelte Klammern bis zum innersten Zweipol auflösen
        Zweipol Zs = ((Zweipol)parserElement.getArgument().getParseableObject());
        while (Zs instanceof ZPKlammer) Zs = (Zweipol)((ZPKlammer)Zs).parserElement.getArgument().getParseableObject();
        Z.add(Zs);
    }

    public void checkElement(Element e) {
        if (e instanceof Klammer) return;
            throw new RuntimeException("Element-Typ passt nicht zu ParserKlammer!");
    }

}
