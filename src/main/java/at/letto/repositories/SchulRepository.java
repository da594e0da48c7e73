/*
 * Looks up schools: all of them, by a user's login name, by the school's own name, or by id.
 */
package at.letto.repositories;

import daten.database.Schule;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class SchulRepository extends Repository {

    public SchulRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    public List<Schule> findAlleSchulen(int id) {
        // Returns every Schule row; no filter is applied.
        String sql = "SELECT s FROM Schule s";
        return em
                .createQuery(sql, Schule.class)
                .getResultList();
    }

    public List<Schule> findByUserName(String name) {
        // Yields one school per matching user, so a school appears as often as it has matching
        // users; LIKE lets % and _ in name match several users.
        String sql = "SELECT s FROM User u join u.schule s where u.name like :name";
        return em
                .createQuery(sql, Schule.class)
                .setParameter("name", name)
                .getResultList();
    }

    public Optional<Schule> findByName(String name) {
        // Empty when no school matches or when more than one does, since getSingleResult throws in
        // both cases and the exception is swallowed.
        try {
            String sql = "SELECT s FROM Schule s where s.name like :name";
            return Optional.of(
                    em
                            .createQuery(sql, Schule.class)
                            .setParameter("name", name)
                            .getSingleResult()
            );
        } catch (Exception e) {
            return Optional.empty();
        }
    }
    public Optional<Schule> findById(int id) {
        // Same pattern by primary key; an unknown id gives empty.
        try {
            String sql = "SELECT s FROM Schule s where s.id = :id";
            return Optional.of(
                    em
                            .createQuery(sql, Schule.class)
                            .setParameter("id", id)
                            .getSingleResult()
            );
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
