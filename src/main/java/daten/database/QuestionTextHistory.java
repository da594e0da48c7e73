/*
 * JPA entity storing one version of a question's text for its correction history. The question is
 * referenced only by its int id, not as a relation, alongside the text, a change timestamp and
 * free-form hint text. The no-argument and two-argument constructors stamp the current time, while
 * the full constructor takes the timestamp as given.
 */
package daten.database;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Hier wird die Korrektur Historie der Fragentexte abgelegt
 */

@Entity
@Table(name = "questiontexthistory")
public class QuestionTextHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue( strategy = GenerationType.AUTO )
    @Column(name = "ID", unique = true, nullable = false)
    private int id;

    /**
     * ID der korrigierten Frage
     */
    private int idQuestion;

    /**
     * Text der Frage
     */
    @Lob
    private String text;

    /**
     * Änderungsdatum
     */
    @Column(columnDefinition = "TIMESTAMP", name = "timestamp")
    private Date timestamp;

    /**
     * Hinweischarakter der Änderungen
     */
    @Lob
    private String infos;

    public QuestionTextHistory() {
        // Construction always sets the current time; when JPA loads a row through this
        // constructor, the stored value then replaces it.
        this.timestamp = new Date();
    }

    /**
     * infos stays null, and id stays 0 until the entity is persisted.
     */
    public QuestionTextHistory(int idQuestion, String text) {
        this.timestamp = new Date();
        this.idQuestion = idQuestion;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getIdQuestion() {
        return idQuestion;
    }

    public String getText() {
        return text;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getInfos() {
        return infos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdQuestion(int idQuestion) {
        this.idQuestion = idQuestion;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Lets a caller replace the creation time, e.g. when importing an older change.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    /**
     * The timestamp is taken as given, so null here leaves the entry without a date.
     */
    public QuestionTextHistory(int id, int idQuestion, String text, Date timestamp, String infos) {
        this.id = id;
        this.idQuestion = idQuestion;
        this.text = text;
        this.timestamp = timestamp;
        this.infos = infos;
    }


}
