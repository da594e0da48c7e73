package at.letto.testquestion.service;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.beurteilung.service.BeurteilungCleanService;
import at.letto.testquestion.repository.TestsRepository;
import at.letto.tests.dto.SelectEmptyTestsDTO;

import daten.database.*;

import at.letto.beurteilung.dto.TestDTO;
import at.letto.dto.CycleAvoidingMappingContext;
import at.letto.dto.enums.GroupModes;
import at.letto.testfrage.dto.QuestionDTO;
import at.letto.tests.dto.TestDetailDto;

import java.util.Date;
import java.util.List;
import java.util.Set;

import letto.config.application.ConfigApplication;
import letto.config.application.ReposGlobal;
import letto.config.application.ServicesGlobal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Dienste über den neuen Repositories: leere Testversuche anlegen, offene Versuche finden, Katalog-Markierung,
 * Neubewertung, JSON-Umstellung, Text-Historie und DTO der Fragen, Beurteilungen eines Schuljahres löschen.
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

    private TestVersuch versuch(int tagZurueck, double ist) {
        TestVersuch v = new TestVersuch();
        v.setTest(test);
        v.setUser(d.schueler);
        v.setStartdatum(new Date(System.currentTimeMillis() - tagZurueck * Schuldaten.TAG));
        v.setPunkteIst(ist);
        v.setPunkteSoll(5);
        return v;
    }

    /** leert auch den gemeinsamen Cache: die nativen Updates gehen an ihm vorbei */
    private void leeren() {
        d.em.clear();
        d.em.getEntityManagerFactory().getCache().evictAll();
    }

    private List<Integer> markiert() {
        leeren();
        return d.em.createQuery("select v.id from TestVersuch v where v.usedForKatalog = true", Integer.class).getResultList();
    }

    @Test
    void katalogUndPfade() {
        Gruppierung g = new Gruppierung();
        TestVersuch v1 = versuch(3, 2), v2 = versuch(2, 5), v3 = versuch(1, 1);
        daten.database.Test t = d.em.find(daten.database.Test.class, test.getId());
        t.setGruppierung(g);
        d.speichern(g, v1, v2, v3);
        TestsServiceDatabase s = new TestsServiceDatabase(d.em, d.utx);
        Object[][] faelle = {{GroupModes.Bester_Versuch, v2}, {GroupModes.Erster_Versuch, v1}, {GroupModes.Letzter_Versuch, v3}};
        for (Object[] f : faelle) {
            d.em.getTransaction().begin();
            d.em.createQuery("update Gruppierung g set g.gruppenModus = :m").setParameter("m", f[0]).executeUpdate();
            d.em.getTransaction().commit();
            s.markTestVersuch(test.getId(), d.schueler.getId(), false);
            assertEquals(List.of(((TestVersuch) f[1]).getId()), markiert(), f[0].toString());
        }
        s.markTestVersuch(test.getId(), d.schueler.getId(), true);
        assertTrue(markiert().isEmpty(), "anonym");

        assertEquals("2025-26/3AHET/Angewandte Mathematik/SA1", s.getFilePath(a.getId()));
        assertEquals("/opt/letto/preparetest//prepareQuestions.html", s.getTestPrepareFile(-1));
        TestDTO gewicht = new TestDTO();
        gewicht.setIdTest(test.getId());
        gewicht.setGewicht(2.5);
        s.changeGewichtungTest(gewicht);
        s.saveTestVersuchStartPos(v1.getId(), "7");
        s.updateTestVersuchProtokoll(v1.getId(), "10:00 Fokus verloren");
        leeren();
        assertEquals(2.5, d.em.find(daten.database.Test.class, test.getId()).getGewichtung());
        TestVersuch v = d.em.find(TestVersuch.class, v1.getId());
        assertEquals("7", v.getIndexStartQuestion());
        assertEquals("10:00 Fokus verloren", v.getFocusLostProtokoll());
    }

    @Test
    void neubewertungUndJson() {
        TestVersuch v = versuch(1, 0);
        v.setGruppe(test.getTestGruppe().get(0));
        Info info = new Info("db_change", "10");
        TestDetail[] td = {new TestDetail(), new TestDetail()};
        double[][] antworten = {{2, 1, 2}, {3, 4}};
        List<Object> neu = new java.util.ArrayList<>(List.of(v, info));
        for (int i = 0; i < 2; i++) {
            td[i].setTestVersuch(v);
            td[i].setPoints(antworten[i][0]);
            td[i].setTestAntwortJson("{}");
            neu.add(td[i]);
            for (int j = 1; j < antworten[i].length; j++) {
                TestAntwort an = new TestAntwort();
                an.setTestDetail(td[i]);
                an.setPoints(antworten[i][j]);
                an.setTimestamp(new Date(System.currentTimeMillis() - (9 - j) * 60000L));
                TestAnswerSubQuestion sq = new TestAnswerSubQuestion();
                sq.setParent(an);
                sq.setSq("a");
                sq.setAntwort("4" + j);
                an.getAntwortenSubquestions().add(sq);
                neu.addAll(List.of(an, sq));
            }
        }
        td[0].getFiles().addAll(List.of("a.png", "b.png"));
        d.speichern(neu.toArray());
        ConfigApplication.services = new ServicesGlobal(d.em, d.utx);
        ConfigApplication.repos = new ReposGlobal(d.em, d.utx);
        TestsServiceDatabase s = new TestsServiceDatabase(d.em, d.utx);
        s.updateTestAntwortJson();
        s.saveTestDetail(td[1].getId(), "{\"sqAntworten\":[]}", "gut");
        leeren();
        TestDetail t0 = d.em.find(TestDetail.class, td[0].getId()), t1 = d.em.find(TestDetail.class, td[1].getId());
        assertEquals("39", d.em.find(Info.class, info.getId()).getWert());
        assertEquals("a.png,b.png", t0.getFilesForDetail());
        assertEquals("gut", t1.getIndividualFeedback());
        assertEquals("{\"sqAntworten\":[]}", t1.getTestAntwortJson());
        TestDetailDto dto = new TestDetailDto(1, 0, 0, 0, 0, 0, 2, 2, t0.getTestAntwortJson(), 0, "", "", "", "", "", t0.getFilesForDetail(), "");
        assertEquals("42", dto.getTestAntwort().getSqAntworten().get(0).getFirstAnswer().getInput(), "letzte Antwort");
        assertEquals(List.of("a.png", "b.png"), dto.getFiles());
        assertEquals("", TestDetailDto.getAsString(new TestDetailDto(1, 0, 0, 0, 0, 0, 2, 2, "kein JSON", 0, "", "", "", "", "", "", "").getFiles()));
        assertNull(new TestDetailDto(1, 0, 0, 0, 0, 0, 2, 2, "kein JSON", 0, "", "", "", "", "", "", "").getTestAntwort());

        s.rescoreVersucheAndDelAnswers(List.of(v.getId()));
        d.em.clear();
        TestVersuch r = d.em.find(TestVersuch.class, v.getId());
        assertEquals(5, r.getPunkteIst(), "2 + höchstens 3");
        assertEquals(5, r.getPunkteSoll());
        assertTrue(r.isFinished());
        assertEquals(0, d.anzahl("TestAntwort"));
    }

    @Test
    void frageAlsDto() {
        Question q = new Question();
        q.setName("Ohm");
        q.getQuestionText().setText("U = {R} * I");
        q.getQuestionText().setParent(q);
        MoodleFile f = new MoodleFile();
        f.setFilename("skizze.png");
        f.setParent(q.getQuestionText());
        q.getQuestionText().getFiles().add(f);
        SubQuestion sq = new SubQuestion();
        sq.setParent(q);
        Answer an = new Answer();
        an.setText("10");
        an.setParent(sq);
        sq.getAnswers().add(an);
        q.getSubQuestions().add(sq);
        MoodleDatasetDefinition ds = new MoodleDatasetDefinition();
        ds.setName("R");
        ds.setParent(q);
        ds.getItems().add("100");
        q.getDatasetDefinitions().add(ds);
        d.speichern(q);
        QuestionServiceDatabase s = new QuestionServiceDatabase(d.em, d.utx);
        QuestionDTO dto = s.findQuestionDtoById(q.getId());
        assertNull(s.findQuestionDtoById(-1));
        assertSame(dto, dto.getSubQuestions().get(0).getParent());
        assertSame(dto, dto.getQuestionText().getParent());
        assertEquals("10", dto.getSubQuestions().get(0).getAnswers().get(0).getText());
        Question zurueck = QuestionMapper.service.map(dto, new CycleAvoidingMappingContext());
        assertEquals("U = {R} * I", zurueck.getQuestionText().getText());
        assertEquals("skizze.png", zurueck.getQuestionText().getFiles().get(0).getFilename());
        assertSame(zurueck, zurueck.getDatasetDefinitions().get(0).getParent());
        assertEquals(List.of("100"), zurueck.getDatasetDefinitions().get(0).getItems());
        assertSame(zurueck.getSubQuestions().get(0), zurueck.getSubQuestions().get(0).getAnswers().get(0).getParent());
    }
}
