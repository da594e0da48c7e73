/*
 * Wraps a parsed numeric literal as a component parameter: setParserElement rejects any element
 * that is not a Wert before storing it, and getWert reads the stored literal's number.
 */
package plugins.schaltung.zweipol;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;
import at.letto.math.parser.Wert;
import at.letto.math.parser.parse.Parseable;

/**
 * Zahlenwert als Parameter eines Bauteils.
 */
public class ZPWert implements Parseable {
    private Wert parserElement;

    public Element getParserElement() {
        return parserElement;
    }

    public void checkElement(Element e) throws FormelParserException {
        if (!(e instanceof Wert)) throw new FormelParserException("Element-Typ passt nicht zu ZPWert!");
    }

    public void setParserElement(Element e) throws FormelParserException {
        checkElement(e);
        parserElement = (Wert) e;
    }

    /**
     * Requires a prior setParserElement, since the field starts out null.
     */
    public double getWert() {
        return parserElement.getWert();
    }
}
