package plugins.schaltung.elektrotechnik;

import at.letto.math.parser.Element;

/**
 * Wechselspannungsschaltung.
 */
public class WSSchaltung extends Schaltung {

    public WSSchaltung(Element element) {
        super(element);
    }
}
