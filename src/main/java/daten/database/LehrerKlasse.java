package daten.database;

import at.letto.tools.LettoConfigDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLnode;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Unterricht eines Lehrers in einem Gegenstand einer Klasse, Wurzel seiner Activities im Test-Baum.
 */
@Entity
@Table(name = "lehrerklasse")
@Getter @Setter @NoArgsConstructor
public class LehrerKlasse implements Serializable, XMLsaveable, Activities {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private User user;

    @ManyToOne
    private Klasse klasse;

    @ManyToOne
    private Gegenstand gegenstand;

    @OneToMany(mappedBy = "lehrerKlasse")
    private List<Activity> activities = new ArrayList<>();

    @OneToMany(mappedBy = "lehrerKlasse")
    private List<Beurteilung> beurteilungen = new ArrayList<>();

    @OneToMany(mappedBy = "lehrerKlasse")
    private List<Note> noten = new ArrayList<>();

    /**
     * LehrerKlasse im letto-Format: Klasse, Gegenstand und Lehrer stehen mit ihren Namen da (neue,
     * nicht gespeicherte Objekte), die Activities als Kind-Elemente.
     */
    public LehrerKlasse(Node node, XMLconfig config, LettoConfigDto lettoConfigDto) {
        klasse = new Klasse();
        klasse.setName(XMLnode.attr(node, "klasse", ""));
        gegenstand = new Gegenstand();
        gegenstand.setKuerzel(XMLnode.attr(node, "gegenstand", ""));
        gegenstand.setName(XMLnode.attr(node, "gegenstandName", ""));
        user = new User();
        user.setName(XMLnode.attr(node, "user", ""));
        for (Node a : XMLnode.children(node, "Activity")) activities.add(new Activity(this, a, config, lettoConfigDto));
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        vs.add(XMLnode.tab(tab) + "<lehrerklasse klasse=\"" + XMLnode.esc(klasse == null ? "" : klasse.getName())
                + "\" gegenstand=\"" + XMLnode.esc(gegenstand == null ? "" : gegenstand.getKuerzel())
                + "\" gegenstandName=\"" + XMLnode.esc(gegenstand == null ? "" : gegenstand.getName())
                + "\" user=\"" + XMLnode.esc(user == null ? "" : user.getName()) + "\">\n");
        for (Activity a : getActivities()) a.toXML(vs, tab + 1, config);
        vs.add(XMLnode.tab(tab) + "</lehrerklasse>\n");
    }

    /** Name des Gegenstands; ein importierter ohne Namen (ohne faecher.txt) heißt wie sein Kürzel */
    @Override
    public String getName() {
        return gegenstand.getName().isEmpty() ? gegenstand.getKuerzel() : gegenstand.getName();
    }

    @Override
    public String getPath(User u) {
        return klasse.getName() + "/" + getName();
    }

    /**
     * Im Baum nur die obersten Activities; die übrigen hängen an ihrer Eltern-Activity.
     */
    @Override
    public List<Activity> getActivities() {
        return activities.stream().filter(a -> a.getParent() == null).collect(Collectors.toList());
    }
}
