/*
 * Holds one part of a question with its ordered answers, converting between the subquestion XML
 * element (read by the Node constructor, written by toXML) and a Moodle Cloze field (parseCloze
 * reads the inside of the braces, toCloze writes it back with braces). Cloze parsing splits
 * answers on unescaped ~, then takes off the =/%n% prefix, the feedback after #, and for numerical
 * modes the tolerance after :. teil finds unescaped separators, and escape and unescape handle the
 * backslash masking.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.*;

import letto.xml.XMLconfig;
import letto.xml.XMLnode;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.Setter;

import org.w3c.dom.Node;

/**
 * Teilfrage einer Question mit ihren Antworten. mode ist der Moodle-Fragetyp (bei Cloze-Teilen der
 * Cloze-Typ, z.B. NUMERICAL), grade das Gewicht der Teilfrage.
 */
@Entity
@Table(name = "subquestion")
@Getter @Setter
public class SubQuestion implements Serializable, XMLsaveable {

    /** Antworten eines Cloze-Teils: ~ trennt, \ maskiert */
    private static final Pattern CLOZE_ANTWORT = Pattern.compile("(?:\\\\.|[^~\\\\])+");

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @ManyToOne
    private Question parent;

    @Lob
    private String text = "";

    private String mode = "";

    private double grade = 1;

    /**
     * Answer order is persisted and is the order toCloze writes the answers in.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn
    private List<Answer> answers = new ArrayList<>();

    public SubQuestion() {
    }

    public SubQuestion(Question parent, String name, String mode) {
        this.parent = parent;
        this.name = name;
        this.mode = mode;
    }

    /** Teilfrage aus einem subquestion-Element (letto-Format und Moodle-Zuordnungsfrage) */
    public SubQuestion(Question parent, Node n) {
        this(parent, XMLnode.attr(n, "name", ""), XMLnode.attr(n, "mode", ""));
        // A missing grade attribute gives 1; a non-numeric value throws NumberFormatException.
        grade = Double.parseDouble(XMLnode.attr(n, "grade", "1"));
        Node t = XMLnode.child(n, "text");
        text = t == null ? "" : t.getTextContent().trim();
        for (Node a : XMLnode.children(n, "answer")) answers.add(new Answer(this, a));
    }

    /**
     * Teilfrage aus dem Inhalt eines Cloze-Feldes {grade:MODE:antworten} ohne Klammern, z.B.
     * "2:NUMERICAL:=5.2:0.1#gut~%50%5:1". Antworten: = richtig, %n% Teilpunkte, #Feedback,
     * bei NUMERICAL Wert:Toleranz.
     */
    public static SubQuestion parseCloze(Question parent, String name, String code) {
        // The limit of 3 keeps later colons, such as tolerances, inside t[2]:
        // "2:NUMERICAL:=5.2:0.1#gut~%50%5:1" gives "2", "NUMERICAL" and "=5.2:0.1#gut~%50%5:1". At
        // least one colon is required for t[1].
        String[] t = code.split(":", 3);
        SubQuestion sq = new SubQuestion(parent, name, t[1]);
        sq.grade = t[0].isEmpty() ? 1 : Double.parseDouble(t[0]);
        // Each match is one answer: a run of escaped pairs or characters other than ~ and
        // backslash, so \~ stays inside an answer and empty answers between ~~ produce nothing.
        Matcher m = CLOZE_ANTWORT.matcher(t.length > 2 ? t[2] : "");
        while (m.find()) {
            String s = m.group();
            Answer a = new Answer();
            a.setParent(sq);
            // = sets fraction 100, and %50% sets 50; without either mark the answer keeps Answer's
            // default fraction.
            if (s.startsWith("=")) {
                a.setFraction(100);
                s = s.substring(1);
            } else if (s.matches("(?s)%-?[\\d.]+%.*")) {
                // Searching from index 1 skips the opening % and finds the closing one.
                int i = s.indexOf('%', 1);
                a.setFraction(Double.parseDouble(s.substring(1, i)));
                s = s.substring(i + 1);
            }
            // Feedback is split off first, so a colon inside the feedback is not mistaken for a
            // tolerance: "5.2:0.1#gut" gives feedback "gut", then tolerance 0.1 and text "5.2".
            int f = teil(s, '#');
            if (f >= 0) {
                a.setFeedback(unescape(s.substring(f + 1)));
                s = s.substring(0, f);
            }
            // Only NM and NUMERICAL carry a tolerance; for other modes a colon stays part of the
            // answer text.
            int tol = sq.mode.matches("NM|NUMERICAL") ? teil(s, ':') : -1;
            if (tol >= 0) {
                a.setTolerance(Double.parseDouble(s.substring(tol + 1)));
                s = s.substring(0, tol);
            }
            a.setText(unescape(s));
            sq.answers.add(a);
        }
        return sq;
    }

    /** Position des ersten nicht maskierten Zeichens c oder -1 */
    private static int teil(String s, char c) {
        for (int i = 0; i < s.length(); i++) {
            // A backslash skips the next character, so an escaped separator such as \# is not
            // found.
            if (s.charAt(i) == '\\') i++;
            else if (s.charAt(i) == c) return i;
        }
        return -1;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static String escape(String s) {
        return s.replaceAll("([\\\\}#~/\"])", "\\\\$1");
    }

    /** Cloze-Feld dieser Teilfrage, Umkehrung von parseCloze */
    public String toCloze() {
        // Question.zahl drops ".0" from whole numbers, so grade 2.0 is written as "2".
        StringBuilder sb = new StringBuilder("{" + Question.zahl(grade) + ":" + mode + ":");
        for (int i = 0; i < answers.size(); i++) {
            Answer a = answers.get(i);
            if (i > 0) sb.append('~');
            // Fraction 100 gives "=", 0 gives no prefix, and any other value gives %n%, such as 50
            // giving "%50%".
            sb.append(a.getFraction() == 100 ? "=" : a.getFraction() == 0 ? "" : "%" + Question.zahl(a.getFraction()) + "%");
            sb.append(escape(a.getText()));
            // A tolerance of 0 is left out, so exact numerical answers round-trip without ":0".
            if (a.getTolerance() != 0) sb.append(':').append(Question.zahl(a.getTolerance()));
            // Feedback comes after the tolerance and is escaped, which matches parseCloze taking
            // off # before :.
            if (!a.getFeedback().isEmpty()) sb.append('#').append(escape(a.getFeedback()));
        }
        return sb.append('}').toString();
    }

    @Override
    public void toXML(Vector<String> vs, int tab, XMLconfig config) {
        // grade is written with Java's default double format (1 becomes "1.0"), which the Node
        // constructor reads back with parseDouble.
        vs.add(XMLnode.tab(tab) + "<subquestion name=\"" + XMLnode.esc(name) + "\" mode=\"" + XMLnode.esc(mode) + "\" grade=\"" + grade + "\" format=\"html\">\n");
        vs.add(XMLnode.element(tab + 1, "text", text));
        for (Answer a : answers) a.toXML(vs, tab + 1);
        vs.add(XMLnode.tab(tab) + "</subquestion>\n");
    }
}
