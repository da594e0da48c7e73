package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Antwort einer SubQuestion; die Frage liegt zwei Ebenen darüber (getParent().getParent()).
 */
@Entity
@Table(name = "answer")
@Getter @Setter
public class Answer implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private SubQuestion parent;

    private String einheit = "";
}
