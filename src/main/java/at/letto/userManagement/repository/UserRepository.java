/*
 * Gives database access to User entities through the entity manager and transaction passed to the
 * base repository.
 */
package at.letto.userManagement.repository;

import at.letto.repositories.Repository;

import daten.database.User;

import java.util.List;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class UserRepository extends Repository {

    public UserRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    public List<User> findAllStudents() {
        // JPQL over the User entity's isStudent field, not a table column; no order is set.
        String sql = "select u from User u where u.isStudent = true";
        return em.createQuery(sql, User.class).getResultList();
    }
}
