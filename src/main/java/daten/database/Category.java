package daten.database;

import at.letto.globalinterfaces.IdEntity;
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
public class Category implements Serializable, XMLsaveable, IdEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @ManyToOne
    private Category parent;

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL)
    private List<Category> categories = new ArrayList<>();

    // die Reihenfolge der Fragen wird gespeichert (TreeBean.saveSelCat)
    @OneToMany(mappedBy = "category", cascade = CascadeType.ALL)
    @OrderColumn
    private List<Question> questions = new ArrayList<>();

    // Einheiten- und Korrekturdefinition der Datensätze; leer = die der Elternkategorie
    @Lob
    private String einheitenKorrText = "";

    // mit TreeBean.encryptCategory verschlüsselter Name der Kategorie, null = nicht verschlüsselt
    @Lob
    private String verschluesselt;

    public Category() {
    }

    /** Kategorie im letto-Format mit ihren Fragen und Unterkategorien */
    public Category(Category parent, Node n, XMLconfig conf, LettoConfigDto lettoConfigDto) {
        this.parent = parent;
        name = XMLnode.attr(n, "name", "");
        einheitenKorrText = XMLnode.attr(n, "einheitenKorrText", "");
        for (Node c : XMLnode.children(n, null)) {
            if (c.getNodeName().equals("question")) addQuestion(new Question(this, c, lettoConfigDto));
            else if (c.getNodeName().equals("category")) categories.add(new Category(this, c, conf, lettoConfigDto));
        }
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

    /**
     * schreibt die Kategorie samt Unterkategorien; im Moodle-Format als Folge von Kategorie-Einträgen
     * ($course$/pfad, ab dieser Kategorie) mit ihren Fragen.
     */
    public void toXML(Vector<String> vs, XMLnode.XMLMODE mode, int tab) {
        if (mode == XMLnode.XMLMODE.letto) toXML(vs, tab, (XMLconfig) null);
        else toMoodleXML(vs, tab, name);
    }

    private void toMoodleXML(Vector<String> vs, int tab, String pfad) {
        if (!pfad.isEmpty()) {
            vs.add(XMLnode.tab(tab) + "<question type=\"category\">\n");
            vs.add(XMLnode.textElement(tab + 1, "category", "$course$/" + pfad));
            vs.add(XMLnode.tab(tab) + "</question>\n");
        }
        for (Question q : questions) q.toXML(vs, tab, XMLnode.XMLMODE.moodle);
        for (Category c : categories) c.toMoodleXML(vs, tab, pfad.isEmpty() ? c.name : pfad + "/" + c.name);
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        vs.add(XMLnode.tab(tab) + "<category name=\"" + XMLnode.esc(name) + "\" einheitenKorrText=\"" + XMLnode.esc(einheitenKorrText) + "\">\n");
        for (Question q : questions) q.toXML(vs, tab + 1, XMLnode.XMLMODE.letto);
        for (Category c : categories) c.toXML(vs, tab + 1, config);
        vs.add(XMLnode.tab(tab) + "</category>\n");
    }

    /** eigene Einheiten-Korrekturdefinition oder die der nächsten Elternkategorie, die eine hat */
    public String findEinheitenKorrText() {
        if (einheitenKorrText != null && !einheitenKorrText.isEmpty()) return einheitenKorrText;
        return parent == null ? "" : parent.findEinheitenKorrText();
    }
}
