/*
 * Tests several repository queries, text formats and named queries against a Schuldaten fixture
 * that is rebuilt before each test. findByLK is the most involved: per attempt it sums target and
 * achieved points, counting only the newest answer of each question. KompetenzBeurteilung.load
 * parses semicolon-separated text and keeps malformed parts as entries with null fields.
 * Repository reports a failed update through a non-empty message.
 */
package at.letto.repositories;

import at.letto.userManagement.repository.UserRepository;

import daten.database.*;

import at.letto.beurteilung.dto.BeurteilungDTO;
import at.letto.dto.MsgType;
import at.letto.dto.enums.Level;
import at.letto.dto.enums.Semestrierung;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * KompetenzRepository (findBeurteilung, findByLK), KompetenzBeurteilung als Text, Repository,
 * UserRepository.findAllStudents, Note.toDTO und die Named Queries Kompetenz.findID,
 * BeurteilungsartGlobal.findOnlineTests, Test.findAll.
 */
class KompetenzUndBenutzerTest {
    private Schuldaten s;

    @BeforeEach
    void daten() {
        s = new Schuldaten();
    }

    /**
     * Builds an unsaved global assessment type. The online flag decides whether the
     * findOnlineTests query returns it.
     */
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
        // The type is saved first because the Beurteilung refers to it.
        s.speichern(b.getBeurteilungsartGlobal(), b);
        KompetenzRepository repo = new KompetenzRepository(s.em, s.utx);
        assertEquals(s.lk.getId(), repo.findBeurteilung(b.getId()).get().getLehrerKlasse().getId());
        // An unknown id gives an empty Optional.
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
        // Both tests are returned. The ids are compared as a set so that row order does not
        // matter.
        assertEquals(java.util.Set.of(t1.getId(), t2.getId()), s.em.createNamedQuery("Test.findAll", daten.database.Test.class)
                .getResultList().stream().map(daten.database.Test::getId).collect(Collectors.toSet()));
    }

    @Test
    void findByLK() {
        daten.database.Test t = new daten.database.Test();
        t.setMode(art("Test", true));
        Activity act = new Activity();
        act.setLehrerKlasse(s.lk);
        act.setTest(t);
        TestVersuch v = new TestVersuch();
        v.setTest(t);
        v.setUser(s.schueler);
        List<Object> neu = new java.util.ArrayList<>(List.of(t.getMode(), t, act, v));
        // je Frage zählt nur die neueste Antwort: 2 von 2 und 1,5 von 3 Punkten
        for (double[] a : new double[][]{{2, 0, 2}, {3, 1.5}}) {
            TestFrage f = new TestFrage();
            f.setPoints(a[0]);
            TestDetail td = new TestDetail();
            td.setFrage(f);
            td.setTestVersuch(v);
            neu.addAll(List.of(f, td));
            for (int i = 1; i < a.length; i++) {
                TestAntwort ta = new TestAntwort();
                ta.setTestDetail(td);
                ta.setPoints(a[i]);
                // Answer i lies 5 - i minutes in the past, so i = 2 is newer than i = 1.
                ta.setTimestamp(new Date(System.currentTimeMillis() - (5 - i) * 60000L));
                neu.add(ta);
            }
        }
        s.speichern(neu.toArray());
        KompetenzRepository repo = new KompetenzRepository(s.em, s.utx);
        BeurteilungDTO b = repo.findByLK(s.lk.getId()).get(0);
        assertEquals(List.of(v.getId(), act.getId(), s.schueler.getId()), List.of(b.getIdTestVersuch(), b.getIdActivity(), b.getIdUser()));
        // Target points are 2 + 3 = 5. Achieved points are 2 + 1.5 = 3.5, because the first
        // question's newest answer is 2, not 0. Both questions count as answered.
        assertEquals("Test 5.0 3.5 2 1.5", b.getBeurteilungsart() + " " + b.getSollPkt() + " " + b.getIstPkt() + " " + b.getFragenAnz() + " " + b.getBeantworteteFragen());
        // An id without a LehrerKlasse yields an empty list.
        assertTrue(repo.findByLK(s.lk.getId() + 1).isEmpty());
    }

    @Test
    void kompetenzTextNoteRepository() {
        Kompetenz k = new Kompetenz();
        s.speichern(k);
        String text = new KompetenzBeurteilung(null, k, Level.Transfer).toString();
        // The four semicolon parts give: the original text back, an entry whose competence x is
        // unknown but whose level is set, an entry with an unmatched level, and an entry for the
        // malformed part that has no competence.
        List<KompetenzBeurteilung> l = KompetenzBeurteilung.load(text + ";kompId:x,levelId:1;" + text.replace(":1", ":9") + ";falsch", s.em);
        assertEquals(text, l.get(0).toString());
        assertEquals(Level.Transfer, l.get(1).getLevel());
        assertNull(l.get(1).getKompetenz());
        assertNull(l.get(2).getLevel());
        assertNull(l.get(3).getKompetenz());
        // gleiche Kompetenz auf zwei Stufen: gleich, also im HashSet nur einmal
        assertEquals(1, new java.util.HashSet<>(List.of(new KompetenzSubquestion(null, k, Level.Transfer), new KompetenzSubquestion(null, k, Level.Reflexion))).size());
        // toDTO carries over the LehrerKlasse id, the user id and the semester.
        at.letto.beurteilung.dto.NoteDTO n = new Note(s.lk, s.schueler, Semestrierung.Semester2).toDTO();
        assertEquals(List.of(s.lk.getId(), s.schueler.getId(), Semestrierung.Semester2), List.of(n.getIdLk(), n.getIdUser(), n.getSemestrierung()));

        Repository r = new Repository(s.em, s.utx);
        daten.database.Test t = new daten.database.Test(), t2 = new daten.database.Test();
        r.saveEntity(t);
        t.setDauer(20);
        // Saving again after a change reports OK in msgType.
        assertEquals(MsgType.OK, r.saveEntity(t).msgType);
        r.saveEntityList(List.of(t2));
        // A successful update returns an empty message. Deleting every school fails on the users
        // that still refer to them, and the failure comes back as a message.
        assertEquals("", r.execUpdate("update Test t set t.dauer = :d where t.id = :id", new JpaParam("d", 45), new JpaParam("id", t2.getId())).msg);
        assertNotEquals("", r.execUpdate("delete from Schule s").msg, "Fremdschlüssel der Benutzer");
        // Only t2 received 45 through the update; t kept the 20 saved through saveEntity.
        assertEquals(List.of(20, 45), s.em.createQuery("select t.dauer from Test t order by t.dauer", Integer.class).getResultList());
        r.removeEntityList(List.of(t2));
        r.deleteEntity(t);
        assertEquals(0, s.anzahl("Test"));
    }
}
