package at.letto.math.parser.parse;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;

/**
 * Objekt, das der Parser aus einem Element erzeugt.
 * Der Parser kopiert für jedes Vorkommen eines registrierten Elements dessen Vorlage (copyParseable),
 * prüft das Element (checkElement) und übergibt es dann der Kopie (setParserElement).
 */
public interface Parseable {

    /** Element, aus dem das Objekt erzeugt wurde */
    Element getParserElement();

    /** prüft, ob das Element zu diesem Objekt passt */
    void checkElement(Element e) throws FormelParserException;

    /** übernimmt das fertig geparste Element samt Unterelementen */
    void setParserElement(Element e) throws FormelParserException;

    /** neues Objekt derselben Art für ein weiteres Vorkommen in der Formel */
    default Parseable copyParseable() throws FormelParserException {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new FormelParserException(getClass().getSimpleName() + " kann nicht erzeugt werden: " + e);
        }
    }
}
