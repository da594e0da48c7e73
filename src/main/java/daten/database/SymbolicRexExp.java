/*
 * Persists named expressions with a help text for result checking; the static find method loads
 * every stored entry as one list.
 */
package daten.database;

import java.io.Serializable;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Benannter Ausdruck zur Ergebniskontrolle mit Hilfetext.
 */
@Entity
@Table(name = "symbolicrexexp")
@Getter @Setter
public class SymbolicRexExp implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name;

    private String help;

    /**
     * Ordering by the generated id gives the same sequence on every call, in the order the rows
     * were inserted.
     */
    public static List<SymbolicRexExp> find(EntityManager em) {
        return em.createQuery("select s from SymbolicRexExp s order by s.id", SymbolicRexExp.class).getResultList();
    }
}
