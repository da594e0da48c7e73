package plugins.schaltung.zweipol;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;
import at.letto.math.parser.Variable;
import at.letto.math.parser.parse.Parseable;

import java.util.Hashtable;

/**
 * Variable als Parameter eines Bauteils, z.B. R1 in R1 oder R1'4k7'.
 */
public class ZPVariable implements Parseable {
    public Variable parserElement;

    public Element getParserElement() {
        return parserElement;
    }

    public void checkElement(Element e) throws FormelParserException {
        if (!(e instanceof Variable)) throw new FormelParserException("Element-Typ passt nicht zu ZPVariable!");
    }

    public void setParserElement(Element e) throws FormelParserException {
        checkElement(e);
        parserElement = (Variable) e;
    }

    /**
     * Wert der Variable aus vars; fehlt sie dort, behält das Bauteil, dessen Parameter sie ist,
     * seinen Wert (Standardwert oder fixen Wert).
     */
    public double getWert(Hashtable<String,Double> vars) {
        Double w = vars.get(parserElement.getName());
        if (w != null) return w;
        Element bauteil = parserElement.getParent();
        if (bauteil != null && bauteil.getParseableObject() instanceof Zweipol)
            return ((Zweipol) bauteil.getParseableObject()).BTwert;
        throw new IllegalArgumentException("Die Variable " + parserElement.getName() + " hat keinen Wert");
    }
}
