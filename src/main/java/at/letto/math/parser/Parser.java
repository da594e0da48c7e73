package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Setter;

import java.util.Collections;
import java.util.Vector;

/**
 * Formelparser mit registrierbarer Grammatik.
 */
public class Parser {
    private final Vector<Element> elemente = new Vector<>();
    /** Vorlagen für die Objekte von Variablen und Werten */
    @Setter private Parseable variableClass;
    @Setter private Parseable wertClass;

    /** Elemente der Grammatik hinzufügen */
    public void register(Element[] e) {
        Collections.addAll(elemente, e);
    }

    public Element parse(String s) throws FormelParserException {
        throw new UnsupportedOperationException("offen");
    }
}
