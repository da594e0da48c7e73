package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Element der Grammatik: Text, erzeugtes Objekt und Hilfetext.
 * Registrierte Elemente sind Vorlagen; der Parser kopiert sie für jedes Vorkommen in der Formel.
 */
@Getter @NoArgsConstructor
public abstract class Element implements Cloneable {
    protected String text;
    protected Parseable parseableObject;
    protected String help;
    /** übergeordnetes Element im Syntaxbaum, null an der Wurzel */
    protected Element parent;

    public Element(String text, Parseable p, String help) {
        this.text = text;
        this.parseableObject = p;
        this.help = help;
    }

    /** Kopie des Elements samt Unterelementen; das erzeugte Objekt wird nicht kopiert */
    public Element copy() throws FormelParserException {
        try {
            Element ret = (Element) super.clone();
            ret.parent = null;
            return ret;
        } catch (CloneNotSupportedException e) {
            throw new FormelParserException("Element " + text + " kann nicht kopiert werden");
        }
    }

    /** hängt ein Unterelement an dieses Element */
    protected <T extends Element> T kind(T e) {
        if (e != null) e.parent = this;
        return e;
    }

    /** kopiert ein Unterelement für die Kopie dieses Elements */
    @SuppressWarnings("unchecked")
    protected <T extends Element> T kopie(T e) throws FormelParserException {
        return e == null ? null : kind((T) e.copy());
    }

    /** Objekt des Elements aus der Vorlage erzeugen, wenn alle Unterelemente gesetzt sind */
    void erzeugeObjekt(Parseable vorlage) throws FormelParserException {
        parseableObject = null;
        if (vorlage == null) return;
        Parseable p = vorlage.copyParseable();
        p.checkElement(this);
        p.setParserElement(this);
        parseableObject = p;
    }
}
