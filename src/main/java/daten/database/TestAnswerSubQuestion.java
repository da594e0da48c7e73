package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Antwort auf eine Teilfrage innerhalb einer TestAntwort.
 */
@Entity
@Table(name = "testanswersubquestion")
@Getter @Setter
public class TestAnswerSubQuestion implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private TestAntwort parent;

    // Name der Teilfrage
    private String sq = "";

    // Eingabe des Schülers
    @Lob
    private String antwort = "";
}
