package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Element der Grammatik: Text, erzeugtes Objekt und Hilfetext.
 */
@Getter @AllArgsConstructor @NoArgsConstructor
public abstract class Element {
    protected String text;
    protected Parseable parseableObject;
    protected String help;

    /** Kopie des Elements samt Unterelementen */
    public Element copy() throws FormelParserException {
        throw new UnsupportedOperationException("offen");
    }
}
