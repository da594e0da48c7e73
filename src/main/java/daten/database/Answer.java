package daten.database;

import java.io.Serializable;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLnode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Antwort einer SubQuestion; die Frage liegt zwei Ebenen darüber (getParent().getParent()).
 */
@Entity
@Table(name = "answer")
@Getter @Setter @NoArgsConstructor
public class Answer implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private SubQuestion parent;

    @Lob
    private String text = "";

    // Bewertung in Prozent wie in Moodle (100 = richtig)
    private double fraction;

    private double tolerance;

    private String einheit = "";

    @Lob
    private String feedback = "";

    /** Antwort aus einem answer-Element (Moodle- und letto-Format) */
    public Answer(SubQuestion parent, Node n) {
        this.parent = parent;
        Node t = XMLnode.child(n, "text");
        text = t == null ? "" : t.getTextContent().trim();
        try {
            fraction = Double.parseDouble(XMLnode.attr(n, "fraction", "0"));
        } catch (NumberFormatException e) {
            fraction = 0;
        }
        tolerance = XMLnode.number(n, "tolerance", 0);
        einheit = XMLnode.attr(n, "einheit", "");
        feedback = XMLnode.text(n, "feedback", "");
    }

    public void toXML(Vector<String> vs, int tab) {
        vs.add(XMLnode.tab(tab) + "<answer fraction=\"" + fraction + "\"" + (einheit.isEmpty() ? "" : " einheit=\"" + XMLnode.esc(einheit) + "\"") + " format=\"html\">\n");
        vs.add(XMLnode.element(tab + 1, "text", text));
        vs.add(XMLnode.textElement(tab + 1, "feedback", feedback));
        if (tolerance != 0) vs.add(XMLnode.element(tab + 1, "tolerance", tolerance));
        vs.add(XMLnode.tab(tab) + "</answer>\n");
    }
}
