/*
 * Runs named JPQL queries for school and grade data against one Schuldaten fixture. The @BeforeAll
 * method builds it once and both tests share it through static fields. The setup adds an activity
 * type and two grades, for Semester1 and Semester2, for the fixture student in the teacher's
 * class. Neither test changes data, so their results do not depend on the order in which they run.
 */
package daten.database;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.enums.Semestrierung;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Die benannten Abfragen der Schul- und Notenverwaltung gegen die Testschule.
 */
class NamedQueriesTest {
    static Schuldaten d;
    static EntityManager em;

    @BeforeAll
    static void daten() {
        d = new Schuldaten();
        em = d.em;
        ActivityType t = new ActivityType();
        t.setDescription("Folder");
        t.setImageName("folder.png");
        // Schuldaten.speichern clears the context, which leaves the fixture objects detached, so
        // managed copies are loaded by id before the new grades reference them.
        LehrerKlasse lk = em.find(LehrerKlasse.class, d.lk.getId());
        User u = em.find(User.class, d.schueler.getId());
        d.speichern(t, new Note(lk, u, Semestrierung.Semester1), new Note(lk, u, Semestrierung.Semester2));
    }

    @Test
    void schule() {
        // The parameter called name receives the Schulkennzahl set in Schuldaten, not the school's
        // name.
        assertEquals(d.schule.getId(), ((Schule) em.createNamedQuery("Schule.find").setParameter("name", "999999").getSingleResult()).getId());
        assertEquals("ET", ((Abteilung) em.createNamedQuery("Abteilung.Kurzbez").setParameter("kurzbezeichnung", "ET").getSingleResult()).getKurzBezeichnung());
        assertEquals(List.of("HTL"), em.createNamedQuery("SchulTyp.findAll", SchulTyp.class).getResultStream().map(SchulTyp::getTyp).toList());
        List<Schuljahr> jahre = em.createNamedQuery("Schuljahr.findAll", Schuljahr.class).getResultList();
        // The current school year and the previous one.
        assertEquals(2, jahre.size());
        // The count is cast to Number because the query returns an untyped result. The two fixture
        // users give 2.
        assertEquals(2, ((Number) em.createNamedQuery("User.findAnz").getSingleResult()).intValue());
        assertEquals("folder.png", ((ActivityType) em.createNamedQuery("ActivityType.find").setParameter("name", "Folder").getSingleResult()).getImageName());
        // The expected year is schuljahr, the only one whose range, from 100 days ago to 200 days
        // ahead, contains today. The previous year ended 101 days ago.
        assertEquals(d.schuljahr.getId(), Schuljahr.current(em).getId());
    }

    @Test
    void noten() {
        User u = em.find(User.class, d.schueler.getId());
        LehrerKlasse lk = em.find(LehrerKlasse.class, d.lk.getId());
        assertEquals(2, em.createNamedQuery("Note.findAll").getResultList().size());
        // Both grades share the same user and class, so this query returns both.
        assertEquals(2, em.createNamedQuery("Note.findByJahr").setParameter("u", u).setParameter("lk", lk).getResultList().size());
        // Adding the semester narrows the result to exactly one grade, which getSingleResult
        // requires.
        Note n = (Note) em.createNamedQuery("Note.findBySemester").setParameter("u", u).setParameter("lk", lk)
                .setParameter("sem", Semestrierung.Semester2).getSingleResult();
        assertEquals(Semestrierung.Semester2, n.getSemester());
        assertEquals(2, em.createNamedQuery("Note.findUser").setParameter("user", u).getResultList().size());
        // Only the student has grades, so the teacher gets an empty list.
        assertTrue(em.createNamedQuery("Note.findUser").setParameter("user", em.find(User.class, d.lehrer.getId())).getResultList().isEmpty());
    }
}
