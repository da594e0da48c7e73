package daten.database;

import java.io.Serializable;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Teilfrage einer Question.
 */
@Entity
@Table(name = "subquestion")
@Getter @Setter
public class SubQuestion implements Serializable, XMLsaveable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @ManyToOne
    private Question parent;

    public SubQuestion() {
    }

    public SubQuestion(Question parent, Node n) {
        throw new UnsupportedOperationException("offen");
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        throw new UnsupportedOperationException("offen");
    }
}
