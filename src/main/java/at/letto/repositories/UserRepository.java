/*
 * Looks up users by id or login name, optionally within one school, and the schools linked to
 * users. Single-result queries use getSingleResult, and its exceptions for no row or several rows
 * are caught and turned into an empty Optional, as is any other failure.
 */
package at.letto.repositories;

import daten.database.Schule;
import daten.database.User;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class UserRepository extends Repository {

    public UserRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    public Optional<User> findUser(int id) {
        // Runs the same query as findById.
        try {
            String sql = "SELECT u FROM User u where u.id = :id";
            return Optional.of(
                    em
                            .createQuery(sql, User.class)
                            .setParameter("id", id)
                            .getSingleResult()
            );
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    public Optional<User> findByNameAndSchule_Id(String name, int idSchule) {
        try {
            // Both conditions must hold; u.schule.id navigates the association, so users without a
            // school never match. LIKE makes % and _ in name wildcards, and several hits give
            // empty.
            String sql = "SELECT u FROM User u where u.name like :name and u.schule.id = :idSchule";
            return Optional.of(
                    em
                            .createQuery(sql, User.class)
                            .setParameter("name", name)
                            .setParameter("idSchule", idSchule)
                            .getSingleResult()
            );
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    public Optional<User> findByName(String name) {
        try {
            // Searches across all schools, so a name used in two schools matches twice and the
            // result is empty.
            String sql = "SELECT u FROM User u where u.name like :name";
            return Optional.of(
                    em
                            .createQuery(sql, User.class)
                            .setParameter("name", name)
                            .getSingleResult()
            );
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    public Optional<User> findById(int id) {
        try {
            String sql = "SELECT u FROM User u where u.id = :id";
            return Optional.of(
                    em
                            .createQuery(sql, User.class)
                            .setParameter("id", id)
                            .getSingleResult()
            );
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    public List<Schule> findAlleSchulen() {
        // Returns every school, independent of any user.
        String sql = "SELECT s FROM Schule s";
        return em
                .createQuery(sql, Schule.class)
                .getResultList();
    }

    public Optional<Schule> findSchuleByUser(int id) {
        try {
            // Inner join: a user without a school, or an unknown id, gives empty.
            String sql = "SELECT s FROM User u join u.schule s where u.id = :id";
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

    public Optional<Schule> findSchuleByUserName(String name) {
        try {
            // distinct collapses several matching users of the same school into one row; matches
            // in two different schools still make getSingleResult throw, so the result is empty.
            String sql = "SELECT distinct s FROM User u join u.schule s where u.name like :name";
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
}
