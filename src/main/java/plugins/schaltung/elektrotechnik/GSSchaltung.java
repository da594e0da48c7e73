/*
 * Direct-voltage circuit that adds nothing to the base class, whose constructor checks the element
 * and rebuilds its Zweipol.
 */
package plugins.schaltung.elektrotechnik;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;

/**
 * Gleichspannungsschaltung.
 */
public class GSSchaltung extends Schaltung {

    public GSSchaltung(Element element) throws FormelParserException {
        super(element);
    }
}
