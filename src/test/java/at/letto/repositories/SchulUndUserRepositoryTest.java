/*
 * Tests lookups of SchulRepository and UserRepository on one fixture built once in @BeforeAll. It
 * holds the Schuldaten school plus a second school whose user has the same name as the fixture's
 * teacher. Name lookups take LIKE patterns and return an Optional. The Optional is empty both when
 * nothing matches and when several rows match.
 */
package at.letto.repositories;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.Schuldaten;
import daten.database.Schule;
import daten.database.User;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Abfragen von SchulRepository und UserRepository: zwei Schulen, in beiden ein Benutzer "mayer".
 */
class SchulUndUserRepositoryTest {
    static Schuldaten d;
    static SchulRepository schulen;
    static UserRepository users;
    static Schule zweite = new Schule();

    @BeforeAll
    static void daten() {
        d = new Schuldaten();
        zweite.setName("HAK Teststadt");
        User u = new User();
        u.setName("mayer");
        u.setSchule(zweite);
        d.speichern(zweite, u);
        schulen = new SchulRepository(d.em, d.utx);
        users = new UserRepository(d.em, d.utx);
    }

    @Test
    void schulen() {
        // Both schools are listed, and the shared user name occurs in both, which gives two
        // schools.
        assertEquals(2, schulen.findAlleSchulen(0).size());
        assertEquals(2, users.findAlleSchulen().size());
        assertEquals(2, schulen.findByUserName("mayer").size());
        assertEquals(1, schulen.findByUserName("hub%").size());
        assertEquals(d.schule.getId(), schulen.findByName("HTL%").get().getId());
        // mehrere oder keine Treffer ergeben leer
        assertTrue(schulen.findByName("H%").isEmpty());
        assertTrue(schulen.findByName("BRG%").isEmpty());
        assertEquals("HAK Teststadt", schulen.findById(zweite.getId()).get().getName());
        assertTrue(schulen.findById(-1).isEmpty());
    }

    @Test
    void benutzer() {
        int id = d.schueler.getId();
        assertEquals("huber", users.findUser(id).get().getName());
        assertEquals("huber", users.findById(id).get().getName());
        assertTrue(users.findUser(-1).isEmpty());
        // The name alone matches users of both schools. Only the lookup that also takes the school
        // id finds the teacher.
        assertEquals(d.lehrer.getId(), users.findByNameAndSchule_Id("mayer", d.schule.getId()).get().getId());
        assertTrue(users.findByName("mayer").isEmpty());
        assertEquals(id, users.findByName("hu%").get().getId());
        assertEquals(d.schule.getId(), users.findSchuleByUser(id).get().getId());
        // Benutzer verschiedener Schulen ergeben leer
        assertTrue(users.findSchuleByUserName("mayer").isEmpty());
        assertEquals(d.schule.getId(), users.findSchuleByUserName("hu%").get().getId());
    }
}
