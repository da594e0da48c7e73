package daten.database;

import at.letto.tools.LettoConfigDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.persistence.*;

import letto.xml.XMLconfig;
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

    public LehrerKlasse(Node node, XMLconfig config, LettoConfigDto lettoConfigDto) {
        throw new UnsupportedOperationException("offen");
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        throw new UnsupportedOperationException("offen");
    }

    @Override
    public String getName() {
        return gegenstand.getName();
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
