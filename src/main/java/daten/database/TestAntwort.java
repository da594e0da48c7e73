/*
 * Stores one submitted answer to a TestDetail with its time, awarded points and the inputs per
 * subquestion; the subquestion rows are saved and deleted together with this answer.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Eine abgegebene Antwort zu einem TestDetail; die neueste (timestamp) zählt.
 */
@Entity
@Table(name = "testantwort")
@Getter @Setter
public class TestAntwort implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * TestDetail.getLastAnswer picks the answer with the latest timestamp; a null timestamp sorts
     * before any set one.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date timestamp;

    @ManyToOne
    private TestDetail testDetail;

    private double points;

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TestAnswerSubQuestion> antwortenSubquestions = new ArrayList<>();
}
