/*
 * Entity for a school class, tied to a school year, department, curriculum and school type,
 * listing its teacher assignments. The static find loads one by id through the given
 * EntityManager.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Klasse einer Abteilung in einem Schuljahr.
 */
@Entity
@Table(name = "klasse")
@Getter @Setter
public class Klasse implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";
    private String alias = "";
    private int schulstufe;
    private int semester;
    // Jahrgang als Text, wird in Beurteilungsschemata mit LIKE gesucht
    private String jahrgang = "";

    @ManyToOne
    private Schuljahr schuljahr;

    @ManyToOne
    private Abteilung abteilung;

    @ManyToOne
    private Lehrplan lehrplan;

    @ManyToOne
    private SchulTyp schultyp;

    /**
     * Inverse side; LehrerKlasse.klasse owns the link.
     */
    @OneToMany(mappedBy = "klasse")
    private List<LehrerKlasse> lehrerKlasses = new ArrayList<>();

    public static Klasse find(long id, EntityManager em) {
        // The long id is narrowed to the int key; values beyond the int range wrap, e.g.
        // 4294967297 becomes 1.
        return em.find(Klasse.class, (int) id);
    }
}
