/*
 * Persisted school year with start and end dates and the classes that point to it through their
 * schuljahr field; findAll sorts by start date, and current finds the year containing today.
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
 * Schuljahr mit Beginn (von) und Ende (bis), z.B. "2023/24".
 */
@Entity
@Table(name = "schuljahr")
@NamedQuery(name = "Schuljahr.findAll", query = "select s from Schuljahr s order by s.von")
@Getter @Setter
public class Schuljahr implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @Temporal(TemporalType.DATE)
    private Date von;

    @Temporal(TemporalType.DATE)
    private Date bis;

    @OneToMany(mappedBy = "schuljahr")
    private List<Klasse> klasses = new ArrayList<>();

    /**
     * Das Schuljahr, in dem heute liegt (von <= jetzt <= bis), oder null.
     */
    public static Schuljahr current(EntityManager em) {
        // Compares dates only and both bounds are inclusive, so a year ending today still matches;
        // if several years overlap today, the one starting latest is returned, and none gives
        // null.
        return em.createQuery("select s from Schuljahr s where s.von <= :d and s.bis >= :d order by s.von desc", Schuljahr.class)
                .setParameter("d", new Date(), TemporalType.DATE).getResultStream().findFirst().orElse(null);
    }
}
