package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Kompetenz, die Teilfragen und Beurteilungen zugeordnet wird.
 */
@Entity
@Table(name = "kompetenz")
@NamedQuery(name = "Kompetenz.findID", query = "select k from Kompetenz k where k.id = :id")
@Getter @Setter
public class Kompetenz implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    // Text der Kompetenz
    private String kompetenz = "";
}
