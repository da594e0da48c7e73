/*
 * Entity linking a LehrerKlasse to a BeurteilungsartGlobal, readable from and writable to a
 * klassenbeurteilung XML element. The XML constructor builds a new, unsaved BeurteilungsartGlobal
 * from the beurteilungsart and abk attributes, and toXML writes those two attributes back as one
 * empty element.
 */
package daten.database;

import java.io.Serializable;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLnode;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Beurteilung einer ganzen LehrerKlasse nach einer globalen Beurteilungsart.
 */
@Entity
@Table(name = "klassenbeurteilung")
@Getter @Setter @NoArgsConstructor
public class KlassenBeurteilung implements Serializable, XMLsaveable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private LehrerKlasse lehrerKlasse;

    @ManyToOne
    private BeurteilungsartGlobal beurteilungsartGlobal;

    /** Klassenbeurteilung im letto-Format; die globale Beurteilungsart steht mit Name und Abkürzung da */
    public KlassenBeurteilung(LehrerKlasse lehrerKlasse, Node node, XMLconfig config) {
        this.lehrerKlasse = lehrerKlasse;
        // The new object is not yet persistent: its id is 0 and only name and abk are set.
        beurteilungsartGlobal = new BeurteilungsartGlobal();
        beurteilungsartGlobal.setName(XMLnode.attr(node, "beurteilungsart", ""));
        beurteilungsartGlobal.setAbk(XMLnode.attr(node, "abk", ""));
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        // Without a global type both attributes are written empty, e.g. beurteilungsart="" abk="",
        // instead of failing.
        vs.add(XMLnode.tab(tab) + "<klassenbeurteilung beurteilungsart=\"" + XMLnode.esc(beurteilungsartGlobal == null ? "" : beurteilungsartGlobal.getName())
                + "\" abk=\"" + XMLnode.esc(beurteilungsartGlobal == null ? "" : beurteilungsartGlobal.getAbk()) + "\"/>\n");
    }
}
