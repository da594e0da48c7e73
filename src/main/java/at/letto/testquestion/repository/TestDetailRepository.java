/*
 * Reads the newest stored answer of one test detail with a JPA query through the Repository base
 * class.
 */
package at.letto.testquestion.repository;

import at.letto.repositories.Repository;

import daten.database.TestAntwort;

import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class TestDetailRepository extends Repository {

    public TestDetailRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    /**
     * Neueste Antwort (nach timestamp, bei gleicher Zeit die zuletzt gespeicherte) des TestDetails
     */
    public Optional<TestAntwort> findLastTestAntwort(int idTestDetail) {
        String sql = "select a from TestAntwort a where a.testDetail.id = :id order by a.timestamp desc, a.id desc";
        // One row at most; a detail without answers yields an empty Optional rather than an
        // exception.
        return em.createQuery(sql, TestAntwort.class).setParameter("id", idTestDetail)
                .setMaxResults(1).getResultStream().findFirst();
    }
}
