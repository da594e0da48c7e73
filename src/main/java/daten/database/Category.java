package daten.database;

import at.letto.tools.LettoConfigDto;

import daten.moodle.MoodleCategoryException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLnode;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Kategorie der Fragensammlung mit Unterkategorien und Fragen.
 */
@Entity
@Table(name = "category")
@Getter @Setter
public class Category implements Serializable, XMLsaveable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @ManyToOne
    private Category parent;

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL)
    private List<Category> categories = new ArrayList<>();

    @OneToMany(mappedBy = "category", cascade = CascadeType.ALL)
    private List<Question> questions = new ArrayList<>();

    public Category() {
    }

    public Category(Category parent, Node n, XMLconfig conf, LettoConfigDto lettoConfigDto) {
        throw new UnsupportedOperationException("offen");
    }

    public int getSubcatAnzahl() {
        return categories.size();
    }

    public void addQuestion(Question q) {
        q.setCategory(this);
        questions.add(q);
    }

    /**
     * Liefert die Unterkategorie name und legt sie mit dem Elternteil parent an, wenn es sie noch
     * nicht gibt; mit add wird immer eine neue angelegt.
     */
    public Category addCategory(String name, Category parent, boolean add) throws MoodleCategoryException {
        if (!add) for (Category c : categories) if (c.getName().equals(name)) return c;
        Category c = new Category();
        c.name = name;
        c.parent = parent;
        categories.add(c);
        return c;
    }

    public void toXML(Vector<String> vs, XMLnode.XMLMODE mode, int tab) {
        throw new UnsupportedOperationException("offen");
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        throw new UnsupportedOperationException("offen");
    }

    public String findEinheitenKorrText() {
        throw new UnsupportedOperationException("offen");
    }
}
