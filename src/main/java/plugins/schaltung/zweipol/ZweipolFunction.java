/*
 * Base for composite two-terminal elements built either from an infix operator or from a function
 * call. setParserElement validates the element, then takes its two operands or all its arguments
 * in order and appends each one's parseable object to the inherited list Z. Once the parts are in
 * Z, the tree operations of Zweipol (flattening, renaming, parameter setting) reach them.
 */
package plugins.schaltung.zweipol;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;
import at.letto.math.parser.Function;
import at.letto.math.parser.OperatorInfix;

import java.util.List;

/**
 * Zweipol aus mehreren Zweipolen in Z (Serie, Parallel, Brücke), erzeugt aus einem Operator
 * (R1+R2) oder einer Funktion (Par(R1,R2,R3)); die Operanden bzw. Argumente werden die Teile.
 */
public abstract class ZweipolFunction extends Zweipol {
    protected Element parserElement = null;

    public Element getParserElement() {
        return parserElement;
    }

    public void checkElement(Element e) throws FormelParserException {
        if (e instanceof OperatorInfix || e instanceof Function) return;
        throw new FormelParserException("Element-Typ passt nicht zu " + getClass().getSimpleName() + "!");
    }

    public void setParserElement(Element e) throws FormelParserException {
        checkElement(e);
        parserElement = e;
        // An operator always yields exactly two parts, so R1+R2+R3 arrives nested until
        // ZPSerie.reduceSerPar flattens it.
        List<Element> teile = e instanceof Function ? ((Function) e).getArgumente()
                : List.of(((OperatorInfix) e).getLinks(), ((OperatorInfix) e).getRechts());
        for (Element t : teile) {
            // Stops with the offending operand's text at the first part whose parsed object is not
            // a Zweipol; parts appended before it stay in Z.
            if (!(t.getParseableObject() instanceof Zweipol))
                throw new FormelParserException("'" + t.getText() + "' in " + e.getText() + " ist kein Zweipol");
            Z.add((Zweipol) t.getParseableObject());
        }
    }
}
