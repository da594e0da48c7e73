/*
 * Entity for one dataset variable of a calculated Moodle question, read from and written to a
 * dataset_definition element. The XML constructor collects the dataset_item values ordered by
 * their number, so list positions follow Moodle's numbering; clone copies everything, with its own
 * items list, for another question; toXML writes the definition back, numbering items from 1.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLnode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Datensatz-Definition einer Frage: Variable name mit ihren Werten (items, Datensatz n = items.get(n-1))
 * und dem Bereich, aus dem Moodle sie erzeugt.
 */
@Entity
@Table(name = "moodledatasetdefinition")
@Getter @Setter @NoArgsConstructor
public class MoodleDatasetDefinition implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name;

    @ManyToOne
    private Question parent;

    /**
     * The initial status and distribution are passed as fallbacks when the constructor reads these
     * elements.
     */
    private String status = "private";
    private String distribution = "uniform";
    private double minimum;
    private double maximum;
    private int decimals;

    /**
     * The values live in table moodledatasetitem, column wert; OrderColumn keeps the list order
     * across saves.
     */
    @ElementCollection
    @CollectionTable(name = "moodledatasetitem")
    @OrderColumn
    @Column(name = "wert")
    private List<String> items = new ArrayList<>();

    /** Definition aus einem dataset_definition-Element */
    public MoodleDatasetDefinition(Question parent, Node n) {
        this.parent = parent;
        name = XMLnode.text(n, "name", "");
        status = XMLnode.text(n, "status", status);
        distribution = XMLnode.text(n, "distribution", distribution);
        minimum = XMLnode.number(n, "minimum", 0);
        maximum = XMLnode.number(n, "maximum", 0);
        // Truncated to int, e.g. 2.9 becomes 2.
        decimals = (int) XMLnode.number(n, "decimals", 0);
        // Sorts values by item number, so numbers given as 3,1,2 end up in list order 1,2,3.
        TreeMap<Integer, String> werte = new TreeMap<>();
        for (Node i : XMLnode.children(XMLnode.child(n, "dataset_items"), "dataset_item"))
            werte.put((int) XMLnode.number(i, "number", werte.size() + 1), XMLnode.text(i, "value", ""));
        // Gaps close up: numbers 1,2,5 give items at indexes 0,1,2.
        items.addAll(werte.values());
    }

    /**
     * Kopie für die Frage parent; die id wird nur bei cloneIDs übernommen, sonst entsteht beim
     * Speichern ein neuer Datensatz.
     */
    public MoodleDatasetDefinition clone(Question parent, boolean cloneIDs) {
        MoodleDatasetDefinition ret = new MoodleDatasetDefinition();
        ret.name = name;
        ret.parent = parent;
        ret.status = status;
        ret.distribution = distribution;
        ret.minimum = minimum;
        ret.maximum = maximum;
        ret.decimals = decimals;
        // A new list, so changing the copy's items leaves the original untouched.
        ret.items = new ArrayList<>(items);
        // Otherwise the id stays 0, so persisting the copy creates a new row.
        if (cloneIDs) ret.id = id;
        return ret;
    }

    public void toXML(Vector<String> vs, int tab) {
        vs.add(XMLnode.tab(tab) + "<dataset_definition>\n");
        vs.add(XMLnode.textElement(tab + 1, "status", status));
        vs.add(XMLnode.textElement(tab + 1, "name", name));
        vs.add(XMLnode.element(tab + 1, "type", "calculated"));
        vs.add(XMLnode.textElement(tab + 1, "distribution", distribution));
        vs.add(XMLnode.textElement(tab + 1, "minimum", Question.zahl(minimum)));
        vs.add(XMLnode.textElement(tab + 1, "maximum", Question.zahl(maximum)));
        vs.add(XMLnode.textElement(tab + 1, "decimals", decimals + ""));
        // itemcount and number_of_items both equal the list size.
        vs.add(XMLnode.element(tab + 1, "itemcount", items.size()));
        vs.add(XMLnode.tab(tab + 1) + "<dataset_items>\n");
        // Items are renumbered from 1 by position, matching how the constructor reads them back.
        for (int i = 0; i < items.size(); i++)
            vs.add(XMLnode.tab(tab + 2) + "<dataset_item><number>" + (i + 1) + "</number><value>" + XMLnode.esc(items.get(i)) + "</value></dataset_item>\n");
        vs.add(XMLnode.tab(tab + 1) + "</dataset_items>\n");
        vs.add(XMLnode.element(tab + 1, "number_of_items", items.size()));
        vs.add(XMLnode.tab(tab) + "</dataset_definition>\n");
    }
}
