package at.letto.testquestion.service;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.beurteilung.service.BeurteilungCleanService;
import at.letto.testquestion.repository.TestsRepository;
import at.letto.tests.dto.SelectEmptyTestsDTO;

import daten.database.*;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Dienste über den neuen Repositories: leere Testversuche anlegen, offene Versuche finden, Text-Historie
 * der Fragen, Beurteilungen eines Schuljahres löschen.
 */
class TestsServiceDatabaseTest {
    Schuldaten d;
    daten.database.Test test = new daten.database.Test();
    BeurteilungsartGlobal art = new BeurteilungsartGlobal();
    Activity a = new Activity();

    @BeforeEach
    void daten() {
        d = new Schuldaten();
        TestGruppe g = new TestGruppe();
        g.setTest(test);
        test.getTestGruppe().add(g);
        for (double p : new double[]{2, 3}) {
            TestFrage f = new TestFrage();
            f.setPoints(p);
            f.setTestGruppe(g);
            g.getTestFragen().add(f);
        }
        test.setDauer(50);
        test.setMode(art);
        a.setName("SA1");
        a.setDatum(new Date(System.currentTimeMillis() - Schuldaten.TAG));
        a.setLehrerKlasse(d.em.find(LehrerKlasse.class, d.lk.getId()));
        a.setTest(test);
        d.speichern(art, test, a);
    }

    @Test
    void leereVersucheAnlegen() {
        TestsServiceDatabase s = new TestsServiceDatabase(d.em, d.utx);
        int lk = d.lk.getId();
        List<Integer> arten = List.of(art.getId());
        // vor dem Datum der Activity gibt es nichts anzulegen
        assertTrue(s.selectTestsForCreateVersuche(lk, new Date(0), arten).isEmpty());
        assertEquals(test.getId(), s.selectTestsForCreateVersuche(lk, new Date(), arten).get(0).getIdTest());
        s.insertNotwendigeSchuelerVersuche(Set.of(test.getId()));
        s.insertNotwendigeSchuelerVersuche(Set.of(test.getId()));
        List<TestVersuch> v = d.em.createQuery("select v from TestVersuch v", TestVersuch.class).getResultList();
        assertEquals(1, v.size(), "je Schüler und Test ein Versuch");
        assertEquals(d.schueler.getId(), v.get(0).getUser().getId());
        assertEquals(5, v.get(0).getPunkteSoll());
        assertEquals(3000, v.get(0).getOpenTestTime());
        List<SelectEmptyTestsDTO> offen = s.findOpenVersuche(lk, new Date(), arten);
        assertEquals(v.get(0).getId(), offen.get(0).getIdTestVersuch());
        assertTrue(s.findOpenVersuche(lk + 1, new Date(), arten).isEmpty());
        TestsRepository r = new TestsRepository(d.em, d.utx);
        Date jetzt = new Date();
        assertEquals(List.of(v.get(0).getId()), r.findTestVersucheInTimePeriod(new Date(jetzt.getTime() - Schuldaten.TAG), jetzt, lk));
        assertTrue(r.findTestVersucheInTimePeriod(new Date(0), new Date(1), lk).isEmpty());
        assertEquals("SA1", r.findActivity(a.getId()).get().getName());
    }

    @Test
    void textHistorie() {
        QuestionTextService s = new QuestionTextService(d.em, d.utx);
        s.saveHistory(7, "Angabe 1", "");
        s.saveHistory(7, "Angabe 1", "doppelt");
        s.saveHistory(7, "Angabe 2", "");
        s.saveHistory(8, "Angabe 1", "");
        assertEquals(List.of("Angabe 1", "Angabe 2"), s.loadHistory(7).stream().map(h -> h.getText()).toList());
    }

    @Test
    void beurteilungenLoeschen() {
        Beurteilung b = new Beurteilung();
        b.setLehrerKlasse(d.em.find(LehrerKlasse.class, d.lk.getId()));
        Kompetenz k = new Kompetenz();
        d.speichern(b, k, new KompetenzBeurteilung(b, k, null));
        BeurteilungCleanService s = new BeurteilungCleanService(d.em, d.utx);
        s.deleteBeurteilungen(d.vorjahr.getId());
        assertEquals(1, d.anzahl("Beurteilung"));
        s.deleteBeurteilungen(d.schuljahr.getId());
        assertEquals(0, d.anzahl("Beurteilung"));
        assertEquals(0, d.anzahl("KompetenzBeurteilung"));
    }
}
