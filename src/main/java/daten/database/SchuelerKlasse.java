/*
 * Links one User to one Klasse as its own row; a pupil in several classes has one row per class,
 * each with a generated id.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Zuordnung eines Schülers zu einer Klasse.
 */
@Entity
@Table(name = "schuelerklasse")
@Getter @Setter
public class SchuelerKlasse implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private User user;

    @ManyToOne
    private Klasse klasse;
}
