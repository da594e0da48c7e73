/*
 * JPA entity holding one message for a Question together with a status icon, stored by its enum
 * ordinal. getImageName maps that icon to an image file name for display. clone attaches a copy of
 * the message and icon to another Question.
 */
package daten.database;

import at.letto.dto.enums.IconType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Die Kommentare für Fragen
 */
@Entity
@Table(name = "questioncomment")
public class QuestionComment implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue( strategy = GenerationType.AUTO )
    @Column(name = "ID", unique = true, nullable = false)
    private int id;

    /**
     * One-to-one link through the question_id column to the question's id.
     */
    @OneToOne
    @JoinColumn(name="question_id", referencedColumnName = "id")
    private Question question;

    @Lob
    private String message = "";

    @Enumerated(EnumType.ORDINAL)
    private IconType icon = IconType.WARNING;

    public String getImageName() {
        // A null icon and any icon outside the listed cases both fall back to "warnung.jpg".
        if (icon == null) return "warnung.jpg";
        switch (icon){
            case PROCESSING : return "svn_merge.gif";
            case REVIEWED :   return "reviewed.jpg";
            case WARNING :    return "warnung.jpg";
            case BLOCKED :    return "decrypted.png";
            default :         return "warnung.jpg";
        }
    }

    public QuestionComment() {
    }

    public int getId() {
        return id;
    }

    public Question getQuestion() {
        return question;
    }

    public String getMessage() {
        return message;
    }

    public IconType getIcon() {
        return icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIcon(IconType icon) {
        this.icon = icon;
    }

    public QuestionComment(int id, Question question, String message, IconType icon) {
        this.id = id;
        this.question = question;
        this.message = message;
        this.icon = icon;
    }

    public QuestionComment clone(Question q) {
        // The copy gets id 0, the same as a freshly constructed comment, so it does not carry the
        // source's identity.
        return new QuestionComment(0, q, this.message, this.icon);
    }
}
