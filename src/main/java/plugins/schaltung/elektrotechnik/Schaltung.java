package plugins.schaltung.elektrotechnik;

import at.letto.math.parser.Element;

/**
 * Schaltung, aufgebaut aus einem geparsten Element.
 */
public abstract class Schaltung {
    protected final Element element;

    protected Schaltung(Element element) {
        this.element = element;
    }

    /** Teile der Definition auswerten (Index 0 ist die Schaltung selbst) */
    public void setSchaltungsParameter(String[] parameter) {
        throw new UnsupportedOperationException("offen");
    }
}
