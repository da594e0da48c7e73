package daten.database;

import at.letto.dto.enums.QuestionType;
import at.letto.math.VarHash;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcString;
import at.letto.tools.LettoConfigDto;
import at.letto.tools.tex.Tex;
import at.letto.tools.tex.TexPrintContext;

import daten.moodle.MoodleUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLfile;
import letto.xml.XMLnode;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Frage der Fragensammlung in einer Category. Die Antworten liegen in den SubQuestions (bei
 * Einzelfragen genau eine); im Text einer Cloze-Frage steht statt jedes Cloze-Feldes [SQ:name].
 */
@Entity
@Table(name = "question")
@Getter @Setter
public class Question implements Serializable, XMLsaveable {

    /** Cloze-Feld {grade:TYP:antworten} im Moodle-Text */
    private static final Pattern CLOZE = Pattern.compile("\\{(\\d*:[A-Z_]+:(?:\\\\.|[^}\\\\])*)\\}");
    /** Datensatz-Variable {name} im Text */
    private static final Pattern VARIABLE = Pattern.compile("\\{([A-Za-z_]\\w*)\\}");

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    private String md5 = "";

    @Enumerated(EnumType.STRING)
    private QuestionType type = QuestionType.description;

    @ManyToOne
    private Category category;

    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    private MoodleText questionText = new MoodleText();

    @Lob
    private String generalFeedback = "";

    private double defaultGrade = 1;

    private double penalty;

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn
    private List<SubQuestion> subQuestions = new ArrayList<>();

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MoodleDatasetDefinition> datasetDefinitions = new ArrayList<>();

    // mit TreeBean.encryptCategory verschlüsselter Inhalt der Frage, null = nicht verschlüsselt
    @Lob
    private String verschluesselt;

    // ungespeicherte Änderungen im Editor
    @Transient
    private boolean changed;

    // Variablen und Werte (Text) des geladenen Datensatzes
    @Transient
    private VarHash vars;
    @Transient
    private LinkedHashMap<String, String> werte;

    public Question() {
        questionText.setParent(this);
    }

    /** Frage im letto-Format; der Typ steht im Attribut type */
    public Question(Category category, Node n, LettoConfigDto lettoConfigDto) {
        this(QuestionType.getType(XMLnode.attr(n, "type", "")), n, XMLnode.XMLMODE.letto, XMLfile.FILEVERSION.LETTO_XML_V1, lettoConfigDto);
        this.category = category;
    }

    /**
     * Frage aus einem question-Element (Moodle oder letto). Teilfragen stehen als subquestion-Elemente
     * (letto, Moodle-Zuordnung), als Cloze-Felder im Text oder als answer-Elemente der Frage; die
     * Moodle-Einheit mit Faktor 1 gilt für alle Antworten.
     */
    public Question(QuestionType type, Node n, XMLnode.XMLMODE mode, XMLfile.FILEVERSION version, LettoConfigDto lettoConfigDto) {
        this();
        this.type = type;
        name = XMLnode.text(n, "name", "");
        md5 = XMLnode.attr(n, "md5", "");
        questionText.loadXML(XMLnode.child(n, "questiontext"));
        generalFeedback = XMLnode.text(n, "generalfeedback", "");
        defaultGrade = XMLnode.number(n, "defaultgrade", 1);
        penalty = XMLnode.number(n, "penalty", 0);
        for (Node s : XMLnode.children(n, "subquestion")) subQuestions.add(new SubQuestion(this, s));
        if (subQuestions.isEmpty() && type == QuestionType.cloze) {
            Matcher m = CLOZE.matcher(questionText.getText());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                SubQuestion sq = SubQuestion.parseCloze(this, "" + (subQuestions.size() + 1), m.group(1));
                subQuestions.add(sq);
                m.appendReplacement(sb, Matcher.quoteReplacement(platzhalter(sq)));
            }
            m.appendTail(sb);
            questionText.setText(sb.toString());
        } else if (subQuestions.isEmpty() && XMLnode.child(n, "answer") != null) {
            boolean single = !"false".equals(XMLnode.text(n, "single", "true"));
            SubQuestion sq = new SubQuestion(this, "", type == QuestionType.multichoice && !single ? "multiresponse" : type.name());
            String einheit = "";
            for (Node u : XMLnode.children(XMLnode.child(n, "units"), "unit")) {
                MoodleUnit mu = new MoodleUnit(u);
                if (mu.getMultiplier() == 1) einheit = mu.getUnit_name();
            }
            for (Node a : XMLnode.children(n, "answer")) {
                Answer an = new Answer(sq, a);
                if (an.getEinheit().isEmpty()) an.setEinheit(einheit);
                sq.getAnswers().add(an);
            }
            subQuestions.add(sq);
        }
        for (Node d : XMLnode.children(XMLnode.child(n, "dataset_definitions"), "dataset_definition"))
            datasetDefinitions.add(new MoodleDatasetDefinition(this, d));
    }

    private static String platzhalter(SubQuestion sq) {
        return "[SQ:" + sq.getName() + "]";
    }

    /** Zahl ohne ".0" bei ganzen Werten */
    public static String zahl(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
    }

    public static Question findId(long id, EntityManager em) {
        return em.find(Question.class, (int) id);
    }

    public void setChanged() {
        changed = true;
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        toXML(vs, tab, XMLnode.XMLMODE.letto);
    }

    /**
     * schreibt die Frage als question-Element; im Moodle-Format stehen die Antworten einer Einzelfrage
     * direkt in der Frage und die Cloze-Felder im Text, im letto-Format alle Teilfragen als subquestion.
     */
    public void toXML(Vector<String> vs, int tab, XMLnode.XMLMODE mode) {
        boolean moodle = mode == XMLnode.XMLMODE.moodle;
        vs.add(XMLnode.tab(tab) + "<question type=\"" + type + "\"" + (moodle ? "" : " md5=\"" + XMLnode.esc(md5) + "\"") + ">\n");
        vs.add(XMLnode.textElement(tab + 1, "name", name));
        MoodleText text = questionText;
        if (moodle && type == QuestionType.cloze) {
            text = new MoodleText();
            text.setFiles(questionText.getFiles());
            String t = questionText.getText();
            for (SubQuestion sq : subQuestions) t = t.replace(platzhalter(sq), sq.toCloze());
            text.setText(t);
        }
        text.toXML(vs, tab + 1, "questiontext");
        vs.add(XMLnode.textElement(tab + 1, "generalfeedback", generalFeedback));
        vs.add(XMLnode.element(tab + 1, "defaultgrade", zahl(defaultGrade)));
        vs.add(XMLnode.element(tab + 1, "penalty", zahl(penalty)));
        if (!moodle || type == QuestionType.matching) {
            for (SubQuestion sq : subQuestions) sq.toXML(vs, tab + 1, null);
        } else if (type != QuestionType.cloze && !subQuestions.isEmpty()) {
            SubQuestion sq = subQuestions.get(0);
            if (type == QuestionType.multichoice) vs.add(XMLnode.element(tab + 1, "single", !"multiresponse".equals(sq.getMode())));
            for (Answer a : sq.getAnswers()) a.toXML(vs, tab + 1);
            String einheit = sq.getAnswers().isEmpty() ? "" : sq.getAnswers().get(0).getEinheit();
            if (!einheit.isEmpty())
                vs.add(XMLnode.tab(tab + 1) + "<units>\n" + new MoodleUnit(einheit, 1).toXML(tab - 1) + XMLnode.tab(tab + 1) + "</units>\n");
        }
        if (!datasetDefinitions.isEmpty()) {
            vs.add(XMLnode.tab(tab + 1) + "<dataset_definitions>\n");
            for (MoodleDatasetDefinition d : datasetDefinitions) d.toXML(vs, tab + 2);
            vs.add(XMLnode.tab(tab + 1) + "</dataset_definitions>\n");
        }
        vs.add(XMLnode.tab(tab) + "</question>\n");
    }

    /**
     * LaTeX der Frage für den Datensatz des Kontexts: Text mit den Werten der Variablen, Lücken der
     * Cloze-Felder, Teilfragen, Auswahlantworten; mit Lösung die richtigen Antworten.
     */
    public String toTEX(TexPrintContext context) {
        loadDataset(context.getDatasetNr(), "");
        boolean loesung = context.getMode() != null && context.getMode().isLoesung();
        String t = questionText.getText();
        for (SubQuestion sq : subQuestions)
            t = t.replace(platzhalter(sq), "\u0001" + (loesung ? richtig(sq) : "") + "\u0002");
        StringBuilder sb = new StringBuilder(htmlToTex(t));
        if (type != QuestionType.cloze) for (SubQuestion sq : subQuestions) {
            if (!sq.getText().isEmpty()) sb.append("\n\n").append(htmlToTex(sq.getText()));
            boolean auswahl = type == QuestionType.multichoice || type == QuestionType.truefalse;
            if (auswahl && !sq.getAnswers().isEmpty()) {
                sb.append("\n\\begin{itemize}\n");
                for (Answer a : sq.getAnswers())
                    sb.append("\\item ").append(htmlToTex(a.getText())).append(loesung && a.getFraction() > 0 ? " (richtig)" : "").append("\n");
                sb.append("\\end{itemize}\n");
            } else if (loesung && !sq.getAnswers().isEmpty()) sb.append("\n\nL\\\"osung: ").append(htmlToTex(richtig(sq)));
        }
        if (context.getMode() != null && context.getMode().isFeedback() && !generalFeedback.isEmpty())
            sb.append("\n\n").append(htmlToTex(generalFeedback));
        return sb.toString();
    }

    /** Text der ersten voll richtigen Antwort mit Einheit */
    private static String richtig(SubQuestion sq) {
        for (Answer a : sq.getAnswers())
            if (a.getFraction() >= 100) return a.getText() + (a.getEinheit().isEmpty() ? "" : " " + a.getEinheit());
        return "";
    }

    /** HTML mit eingesetzten Variablen als LaTeX-Text; \u0001..\u0002 markiert eine Lücke */
    private String htmlToTex(String html) {
        Matcher m = VARIABLE.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(getWerte().getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        String t = sb.toString().replaceAll("(?i)<br\\s*/?>|</p>|</div>|</h\\d>", "\n\n").replaceAll("(?i)<li[^>]*>", "\n\n- ")
                .replaceAll("<[^>]*>", "").replaceAll("\\[IMG\\d+\\]", "").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        return Tex.stringToTex(t.trim()).replace("<", "$<$").replace(">", "$>$")
                .replace("\u0001\u0002", "\\underline{\\hspace{3cm}}").replace("\u0001", "\\underline{").replace("\u0002", "}");
    }

    /**
     * lädt die Variablen: aus dem Datensatz-Text dataset ("a=3.4;b=2"), wenn er nicht leer ist, sonst
     * Datensatz nr (ab 1, zyklisch über die Werte) jeder Datensatz-Definition.
     */
    public void loadDataset(int nr, String dataset) {
        vars = new VarHash();
        werte = new LinkedHashMap<>();
        if (dataset != null && !dataset.isBlank()) {
            for (String s : dataset.split(";")) {
                int i = s.indexOf('=');
                if (i > 0) setVar(s.substring(0, i).trim(), s.substring(i + 1).trim());
            }
        } else for (MoodleDatasetDefinition d : datasetDefinitions)
            if (!d.getItems().isEmpty()) setVar(d.getName(), d.getItems().get(Math.floorMod(nr - 1, d.getItems().size())));
    }

    private void setVar(String name, String wert) {
        werte.put(name, wert);
        vars.put(name, datasetWert(wert));
    }

    /** Wert eines Datensatzes als Rechenergebnis (Zahl, auch mit Einheit); was sich nicht lesen lässt, als Text */
    private static CalcErgebnis datasetWert(String wert) {
        try {
            return CalcErgebnis.parse(wert);
        } catch (IllegalArgumentException e) {
            return new CalcString(wert);
        }
    }

    private LinkedHashMap<String, String> getWerte() {
        if (werte == null) loadDataset(1, "");
        return werte;
    }

    /** Datensatz-Text der geladenen Variablen, wie ihn loadDataset wieder liest */
    public String getTestDataset() {
        StringBuilder sb = new StringBuilder();
        getWerte().forEach((k, v) -> sb.append(sb.length() == 0 ? "" : ";").append(k).append('=').append(v));
        return sb.toString();
    }

    /**
     * lädt die Variablen für den Datensatz-Text dataset oder, wenn er leer ist, den Datensatz selektor;
     * vars (falls nicht null) kommen dazu.
     */
    public void loadQuestionTimer(int selektor, String dataset, LettoConfigDto lettoConfigDto, VarHash vars) {
        loadDataset(selektor, dataset);
        if (vars != null) this.vars.addHashtableCalcErgebnis(vars);
    }

    public VarHash getVars() {
        if (vars == null) loadDataset(1, "");
        return vars;
    }

    /** Datensatz-Definitionen mit Werten, die als Variablen der Frage geladen werden */
    public List<MoodleDatasetDefinition> getLettoDatasetDefinitions() {
        List<MoodleDatasetDefinition> ret = new ArrayList<>();
        for (MoodleDatasetDefinition d : datasetDefinitions) if (!d.getItems().isEmpty()) ret.add(d);
        return ret;
    }
}
