package daten.database;

import at.letto.tools.LettoConfigDto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Eintrag im Test-Baum einer LehrerKlasse: Test, Ordner, Dokument, Link oder Frage; Ordner enthalten
 * weitere Activities.
 */
@Entity
@Table(name = "activity")
@Getter @Setter @NoArgsConstructor
public class Activity implements Serializable, XMLsaveable, Activities {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @Temporal(TemporalType.TIMESTAMP)
    private Date datum;

    @ManyToOne
    private ActivityType activityType;

    @ManyToOne
    @JoinColumn(name = "idLk")
    private LehrerKlasse lehrerKlasse;

    // dieselbe Spalte wie lehrerKlasse, nur lesend
    @Column(name = "idLk", insertable = false, updatable = false)
    private int idLk;

    // ohne Fremdschlüssel, damit Ordner samt Inhalt in einem Statement gelöscht werden können
    @ManyToOne
    @JoinColumn(foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private Activity parent;

    @OneToMany(mappedBy = "parent")
    private List<Activity> activities = new ArrayList<>();

    // die Activity hält den Fremdschlüssel, damit sie beim Jahresabschluss gelöscht werden kann
    @OneToOne
    @JoinColumn(name = "test_id")
    private Test test;

    /**
     * Activity im letto-Format unter parent (LehrerKlasse, Ordner-Activity oder null); der Typ steht
     * mit seiner Beschreibung da, die Unter-Activities als Kind-Elemente.
     */
    public Activity(Activities parent, Node node, XMLconfig config, LettoConfigDto lettoConfigDto) {
        if (parent instanceof Activity) {
            this.parent = (Activity) parent;
            lehrerKlasse = this.parent.lehrerKlasse;
        } else if (parent instanceof LehrerKlasse) lehrerKlasse = (LehrerKlasse) parent;
        name = XMLnode.attr(node, "name", "");
        String d = XMLnode.attr(node, "datum", "");
        if (!d.isEmpty()) datum = new Date(Long.parseLong(d));
        String typ = XMLnode.attr(node, "type", "");
        if (!typ.isEmpty()) {
            activityType = new ActivityType();
            activityType.setDescription(typ);
        }
        for (Node a : XMLnode.children(node, "Activity")) activities.add(new Activity(this, a, config, lettoConfigDto));
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        vs.add(XMLnode.tab(tab) + "<Activity name=\"" + XMLnode.esc(name) + "\" datum=\"" + (datum == null ? "" : datum.getTime())
                + "\" type=\"" + XMLnode.esc(activityType == null ? "" : activityType.getDescription()) + "\">\n");
        for (Activity a : activities) a.toXML(vs, tab + 1, config);
        vs.add(XMLnode.tab(tab) + "</Activity>\n");
    }

    public static Activity find(long id, EntityManager em) {
        return em.find(Activity.class, (int) id);
    }

    private boolean isType(String description) {
        return activityType != null && description.equals(activityType.getDescription());
    }

    public boolean isQuestion() {
        return isType("Question");
    }

    public boolean isFolder() {
        return isType("Folder");
    }

    public boolean isDokument() {
        return isType("Document");
    }

    public boolean isLink() {
        return isType("InetLink");
    }

    /** Name mit Datum, z.B. "SA1 (12.03.2024)". */
    public String getNameDate() {
        return datum == null ? name : name + " (" + new SimpleDateFormat("dd.MM.yyyy").format(datum) + ")";
    }

    /** Namen der Eltern-Activities und dieser Activity, durch "/" getrennt. */
    public String getNamePath(boolean mitDatum) {
        String n = mitDatum ? getNameDate() : name;
        return parent == null ? n : parent.getNamePath(mitDatum) + "/" + n;
    }

    @Override
    public String getPath(User u) {
        return lehrerKlasse.getPath(u) + "/" + getNamePath(false);
    }
}
