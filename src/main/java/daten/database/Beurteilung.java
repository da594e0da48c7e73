/*
 * Entity linking a LehrerKlasse to a BeurteilungsartGlobal, with only a generated id of its own.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Beurteilung in einer LehrerKlasse nach einer globalen Beurteilungsart.
 */
@Entity
@Table(name = "beurteilung")
@Getter @Setter
public class Beurteilung implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private LehrerKlasse lehrerKlasse;

    @ManyToOne
    private BeurteilungsartGlobal beurteilungsartGlobal;
}
