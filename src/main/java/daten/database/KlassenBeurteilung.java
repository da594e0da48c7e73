package daten.database;

import java.io.Serializable;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLconfig;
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

    public KlassenBeurteilung(LehrerKlasse lehrerKlasse, Node node, XMLconfig config) {
        throw new UnsupportedOperationException("offen");
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        throw new UnsupportedOperationException("offen");
    }
}
