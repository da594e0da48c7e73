package daten.database;

import at.letto.dto.enums.QuestionType;
import at.letto.math.VarHash;
import at.letto.tools.LettoConfigDto;
import at.letto.tools.tex.TexPrintContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLfile;
import letto.xml.XMLnode;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Frage der Fragensammlung in einer Category.
 */
@Entity
@Table(name = "question")
@Getter @Setter
public class Question implements Serializable, XMLsaveable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    private String md5 = "";

    @ManyToOne
    private Category category;

    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    private MoodleText questionText = new MoodleText();

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MoodleDatasetDefinition> datasetDefinitions = new ArrayList<>();

    // ungespeicherte Änderungen im Editor
    @Transient
    private boolean changed;

    public Question() {
        questionText.setParent(this);
    }

    public Question(Category category, Node n, LettoConfigDto lettoConfigDto) {
        throw new UnsupportedOperationException("offen");
    }

    public Question(QuestionType type, Node n, XMLnode.XMLMODE mode, XMLfile.FILEVERSION version, LettoConfigDto lettoConfigDto) {
        throw new UnsupportedOperationException("offen");
    }

    public static Question findId(long id, EntityManager em) {
        return em.find(Question.class, (int) id);
    }

    public void setChanged() {
        changed = true;
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        throw new UnsupportedOperationException("offen");
    }

    public String toTEX(TexPrintContext context) {
        throw new UnsupportedOperationException("offen");
    }

    public void loadDataset(int nr, String dataset) {
        throw new UnsupportedOperationException("offen");
    }

    public String getTestDataset() {
        throw new UnsupportedOperationException("offen");
    }

    public void loadQuestionTimer(int selektor, String dataset, LettoConfigDto lettoConfigDto, VarHash vars) {
        throw new UnsupportedOperationException("offen");
    }

    public VarHash getVars() {
        throw new UnsupportedOperationException("offen");
    }

    public List<MoodleDatasetDefinition> getLettoDatasetDefinitions() {
        throw new UnsupportedOperationException("offen");
    }
}
