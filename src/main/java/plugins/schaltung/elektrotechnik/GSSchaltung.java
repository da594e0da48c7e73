package plugins.schaltung.elektrotechnik;

import at.letto.math.parser.Element;

/**
 * Gleichspannungsschaltung.
 */
public class GSSchaltung extends Schaltung {

    public GSSchaltung(Element element) {
        super(element);
    }
}
