/*
 * Checks that anonymizeStudents renames every student and leaves teachers untouched, and that a
 * run whose database write fails does not leave the entity transaction open.
 */
package at.letto.userManagement.service;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.Schuldaten;
import daten.database.User;

import java.util.List;

import org.junit.jupiter.api.Test;

class UserServiceTest {
    @Test
    void anonymizeStudents() {
        Schuldaten d = new Schuldaten();
        User s2 = new User();
        s2.setIsStudent(true);
        s2.setVorname("Eva");
        // Adds a second student next to the fixture's student Huber, so two rows must be
        // anonymized.
        d.speichern(s2);
        new UserService(d.em, d.utx).anonymizeStudents();
        d.em.clear();
        // Both students end up with an empty first name and the surnames User1 and User2. Sorting
        // by surname fixes the list order.
        assertEquals(List.of("User1", "User2"), d.em.createQuery("select u.nachname from User u where u.isStudent = true and u.vorname = '' order by u.nachname", String.class).getResultList());
        // The teacher keeps her name.
        assertEquals("Maria Mayer", d.em.find(User.class, d.lehrer.getId()).getFullName());
    }

    /** scheitert die Abfrage (zu langer Name eines neuen Benutzers), endet die Transaktion trotzdem */
    @Test
    void anonymizeStudentsFehler() {
        Schuldaten d = new Schuldaten();
        User u = new User();
        u.setName("x".repeat(300));
        // The entity is persisted outside a transaction, so the oversized name only reaches the
        // database during the service's own transaction.
        d.em.persist(u);
        new UserService(d.em, d.utx).anonymizeStudents();
        assertFalse(d.em.getTransaction().isActive());
    }
}
