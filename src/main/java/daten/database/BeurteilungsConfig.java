package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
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
 * Beurteilungsschema eines Lehrers (user) oder, ohne user, ein Vorgabeschema der Schule.
 */
@Entity
@Table(name = "beurteilungsconfig")
@Getter @Setter @NoArgsConstructor
public class BeurteilungsConfig implements Serializable, XMLsaveable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private User user;

    private boolean defaultSchema;

    // Kürzel der Gegenstände, für die das Schema gilt
    private String gegenstaende = "";

    // Schulstufen, für die das Schema gilt; leer = alle
    private String schulstufen = "";

    @OneToMany(mappedBy = "beurteilungsConfig", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Beurteilungsart> beurteilungsarten = new ArrayList<>();

    /** Schema im letto-Format mit seinen Beurteilungsarten (globale Art mit Name und Abkürzung) */
    public BeurteilungsConfig(Node node, XMLconfig config) {
        defaultSchema = Boolean.parseBoolean(XMLnode.attr(node, "defaultSchema", "false"));
        gegenstaende = XMLnode.attr(node, "gegenstaende", "");
        schulstufen = XMLnode.attr(node, "schulstufen", "");
        for (Node n : XMLnode.children(node, "beurteilungsart")) {
            Beurteilungsart b = new Beurteilungsart();
            b.setBezeichnung(XMLnode.attr(n, "bezeichnung", ""));
            b.setGewichtung(Double.parseDouble(XMLnode.attr(n, "gewichtung", "1")));
            BeurteilungsartGlobal g = new BeurteilungsartGlobal();
            g.setName(XMLnode.attr(n, "art", ""));
            g.setAbk(XMLnode.attr(n, "abk", ""));
            b.setBeurteilungsart(g);
            b.setBeurteilungsConfig(this);
            beurteilungsarten.add(b);
        }
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        vs.add(XMLnode.tab(tab) + "<BeurteilungsConfig defaultSchema=\"" + defaultSchema + "\" gegenstaende=\"" + XMLnode.esc(gegenstaende)
                + "\" schulstufen=\"" + XMLnode.esc(schulstufen) + "\">\n");
        for (Beurteilungsart b : beurteilungsarten) {
            BeurteilungsartGlobal g = b.getBeurteilungsart();
            vs.add(XMLnode.tab(tab + 1) + "<beurteilungsart bezeichnung=\"" + XMLnode.esc(b.getBezeichnung()) + "\" gewichtung=\"" + b.getGewichtung()
                    + "\" art=\"" + XMLnode.esc(g == null ? "" : g.getName()) + "\" abk=\"" + XMLnode.esc(g == null ? "" : g.getAbk()) + "\"/>\n");
        }
        vs.add(XMLnode.tab(tab) + "</BeurteilungsConfig>\n");
    }

    /**
     * Die Beurteilungsart mit dieser globalen Art und Bezeichnung; fehlt sie, wird sie bei
     * anlegen neu eingetragen, sonst null.
     */
    public Beurteilungsart getBeurteilungsart(BeurteilungsartGlobal art, String bezeichnung, boolean anlegen) {
        for (Beurteilungsart b : beurteilungsarten) {
            BeurteilungsartGlobal g = b.getBeurteilungsart();
            // Vergleich über die id, da art aus einem anderen Persistenzkontext stammen kann
            boolean gleicheArt = g == art || g != null && art != null && g.getId() == art.getId();
            if (gleicheArt && bezeichnung.equals(b.getBezeichnung())) return b;
        }
        if (!anlegen) return null;
        Beurteilungsart b = new Beurteilungsart();
        b.setBeurteilungsart(art);
        b.setBezeichnung(bezeichnung);
        b.setBeurteilungsConfig(this);
        beurteilungsarten.add(b);
        return b;
    }
}
