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

    @Test
    void findByLK() {
        daten.database.Test t = new daten.database.Test();
        t.setMode(art("Test", true));
        Activity act = new Activity();
        act.setLehrerKlasse(s.lk);
        act.setTest(t);
        TestGruppe g = new TestGruppe();
        g.setTest(t);
        TestVersuch v = new TestVersuch();
        v.setTest(t);
        v.setUser(s.schueler);
        List<Object> neu = new java.util.ArrayList<>(List.of(t.getMode(), t, act, g, v));
        long jetzt = System.currentTimeMillis();
        // je Frage zählt nur die neueste Antwort: 2 von 2 und 1,5 von 3 Punkten
        double[][] antworten = {{2, 0, 2}, {3, 1.5}};
        for (double[] a : antworten) {
            TestFrage f = new TestFrage();
            f.setPoints(a[0]);
            f.setTestGruppe(g);
            TestDetail td = new TestDetail();
            td.setFrage(f);
            td.setTestVersuch(v);
            neu.addAll(List.of(f, td));
            for (int i = 1; i < a.length; i++) {
                TestAntwort ta = new TestAntwort();
                ta.setTestDetail(td);
                ta.setPoints(a[i]);
                ta.setTimestamp(new Date(jetzt - (a.length - i) * 60000L));
                neu.add(ta);
            }
        }
        s.speichern(neu.toArray());
        KompetenzRepository repo = new KompetenzRepository(s.em, s.utx);
        List<BeurteilungDTO> l = repo.findByLK(s.lk.getId());
        assertEquals(1, l.size());
        BeurteilungDTO b = l.get(0);
        assertEquals(v.getId(), b.getIdTestVersuch());
        assertEquals(act.getId(), b.getIdActivity());
        assertEquals(s.schueler.getId(), b.getIdUser());
        assertEquals("Test", b.getBeurteilungsart());
        assertEquals(5, b.getSollPkt());
        assertEquals(3.5, b.getIstPkt());
        assertEquals(2, b.getFragenAnz());
        assertEquals(1.5, b.getBeantworteteFragen());
        assertTrue(repo.findByLK(s.lk.getId() + 1).isEmpty());
    }

    @Test
    void kompetenzTextUndNote() {
        Kompetenz k = new Kompetenz();
        s.speichern(k);
        KompetenzBeurteilung kb = new KompetenzBeurteilung(null, k, Level.values()[1]);
        List<KompetenzBeurteilung> l = KompetenzBeurteilung.load(kb + ";kompId:x,levelId:1;kompId:" + k.getId() + ",levelId:99;falsch", s.em);
        assertEquals(4, l.size());
        assertEquals(k.getId(), l.get(0).getKompetenz().getId());
        assertEquals(Level.values()[1], l.get(0).getLevel());
        assertEquals(kb.toString(), l.get(0).toString());
        assertNull(l.get(1).getKompetenz());
        assertEquals(Level.values()[1], l.get(1).getLevel());
        assertNotNull(l.get(2).getKompetenz());
        assertNull(l.get(2).getLevel());
        assertNull(l.get(3).getKompetenz());

        Note n = new Note(s.lk, s.schueler, Semestrierung.Semester2);
        n.setNote("2");
        at.letto.beurteilung.dto.NoteDTO dto = n.toDTO();
        assertEquals(s.lk.getId(), dto.getIdLk());
        assertEquals(s.schueler.getId(), dto.getIdUser());
        assertEquals("2", dto.getNote());
        assertEquals(Semestrierung.Semester2, dto.getSemestrierung());
    }

    @Test
    void repository() {
        Repository r = new Repository(s.em, s.utx);
        daten.database.Test t = new daten.database.Test();
        assertEquals(MsgType.OK, r.saveEntity(t).msgType);
        assertTrue(t.getId() > 0);
        t.setDauer(20);
        daten.database.Test kopie = r.saveEntity(t).object;
        s.em.clear();
        assertEquals(20, s.em.find(daten.database.Test.class, t.getId()).getDauer());
        daten.database.Test t2 = new daten.database.Test(), t3 = new daten.database.Test();
        List<daten.database.Test> gespeichert = (List<daten.database.Test>) r.saveEntityList(List.of(t2, t3)).object;
        assertEquals(2, gespeichert.size());
        assertEquals(3, s.anzahl("Test"));
        assertEquals("", r.execUpdate("update Test t set t.dauer = :d where t.id = :id", new JpaParam("d", 45), new JpaParam("id", t2.getId())).msg);
        assertNotEquals("", r.execUpdate("delete from Schule s").msg, "Fremdschlüssel der Benutzer");
        s.em.clear();
        assertEquals(45, s.em.find(daten.database.Test.class, t2.getId()).getDauer());
        assertEquals(MsgType.OK, r.removeEntityList(List.of(t2, t3)).msgType);
        assertEquals(MsgType.OK, r.deleteEntity(kopie).msgType);
        assertEquals(0, s.anzahl("Test"));
    }
}
