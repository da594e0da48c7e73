package plugins.schaltung.elektrotechnik;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;
import lombok.Getter;
import plugins.schaltung.zweipol.Zweipol;

/**
 * Schaltung, aufgebaut aus einem geparsten Element. Das Element bleibt unverändert; der Zweipol der
 * Schaltung ist ohne Klammern, mit zusammengefassten Serien- und Parallelschaltungen und benannt.
 */
@Getter
public abstract class Schaltung {
    protected final Element element;
    protected final Zweipol zweipol;

    protected Schaltung(Element element) throws FormelParserException {
        this.element = element;
        if (!(element.getParseableObject() instanceof Zweipol))
            throw new FormelParserException("'" + element.getText() + "' ist keine Schaltung aus Zweipolen");
        Zweipol zp = ((Zweipol) element.getParseableObject()).delKlammern().reduceSerPar();
        zp.setNames();
        zweipol = zp;
    }

    /** Teile der Definition auswerten (Index 0 ist die Schaltung selbst), siehe Zweipol */
    public void setSchaltungsParameter(String[] parameter) {
        zweipol.setSchaltungsParameter(parameter);
    }
}
