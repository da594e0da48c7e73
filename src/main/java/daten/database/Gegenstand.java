/*
 * Entity for a school subject with a short code and a full name.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Unterrichtsgegenstand (Fach).
 */
@Entity
@Table(name = "gegenstand")
@Getter @Setter
public class Gegenstand implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * LehrerKlasse shows kuerzel when name is empty.
     */
    private String kuerzel = "";

    private String name = "";
}
