package at.letto.repositories;

import at.letto.userManagement.repository.UserRepository;

import daten.database.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * KompetenzRepository.findBeurteilung, UserRepository.findAllStudents und die Named Queries
 * Kompetenz.findID, BeurteilungsartGlobal.findOnlineTests, Test.findAll.
 * findByLK fehlt: die Abfrage kann so nicht laufen (:user/:actIDs ungebunden, idLk nicht in der
 * Abfrage, Mehrfach-Select ohne select new), siehe gaps.md "Suspected faults" Punkt 2.
 */
class KompetenzUndBenutzerTest {
    private Schuldaten s;

    @BeforeEach
    void daten() {
        s = new Schuldaten();
    }

    private static BeurteilungsartGlobal art(String name, boolean online) {
        BeurteilungsartGlobal g = new BeurteilungsartGlobal();
        g.setName(name);
        g.setOnline(online);
        return g;
    }

    @Test
    void findBeurteilung() {
        Beurteilung b = new Beurteilung();
        b.setLehrerKlasse(s.lk);
        b.setBeurteilungsartGlobal(art("Test", true));
        s.speichern(b.getBeurteilungsartGlobal(), b);
        KompetenzRepository repo = new KompetenzRepository(s.em, s.utx);
        assertEquals(s.lk.getId(), repo.findBeurteilung(b.getId()).get().getLehrerKlasse().getId());
        assertFalse(repo.findBeurteilung(-1).isPresent());
    }

    @Test
    void findAllStudents() {
        UserRepository repo = new UserRepository(s.em, s.utx);
        assertEquals(List.of(s.schueler.getId()), repo.findAllStudents().stream().map(User::getId).collect(Collectors.toList()));
        // ohne Schüler eine leere Liste
        s.em.getTransaction().begin();
        s.em.createQuery("update User u set u.isStudent = false").executeUpdate();
        s.em.getTransaction().commit();
        assertTrue(repo.findAllStudents().isEmpty());
    }

    @Test
    void namedQueries() {
        Kompetenz k1 = new Kompetenz(), k2 = new Kompetenz();
        k1.setKompetenz("Gleichungen lösen");
        BeurteilungsartGlobal online = art("Test", true), sa = art("Schularbeit", false);
        daten.database.Test t1 = new daten.database.Test(), t2 = new daten.database.Test();
        t1.setMode(online);
        s.speichern(k1, k2, online, sa, t1, t2);
        assertEquals(List.of(k1.getId()), s.em.createNamedQuery("Kompetenz.findID", Kompetenz.class)
                .setParameter("id", k1.getId()).getResultList().stream().map(Kompetenz::getId).collect(Collectors.toList()));
        assertEquals(List.of("Test"), s.em.createNamedQuery("BeurteilungsartGlobal.findOnlineTests", BeurteilungsartGlobal.class)
                .getResultList().stream().map(BeurteilungsartGlobal::getName).collect(Collectors.toList()));
        assertEquals(java.util.Set.of(t1.getId(), t2.getId()), s.em.createNamedQuery("Test.findAll", daten.database.Test.class)
                .getResultList().stream().map(daten.database.Test::getId).collect(Collectors.toSet()));
    }
}
