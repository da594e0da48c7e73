/*
 * Tests TestsServiceDatabase and related services against a Schuldaten fixture with one test: a
 * group of two questions worth 2 and 3 points, 50 minutes long. The test is attached to activity
 * SA1, dated one day back in the fixture's LehrerKlasse. Each test adds attempts, answers or
 * details and calls the services. Results are then read with find, which clears both the context
 * and the shared cache so that rows changed by native updates are seen.
 */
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
    /**
     * JUnit creates a new instance for each test, so these objects start unsaved each time until
     * daten() fills and saves them.
     */
    daten.database.Test test = new daten.database.Test();
    BeurteilungsartGlobal art = new BeurteilungsartGlobal();
    Activity a = new Activity();

    @BeforeEach
    void daten() {
        d = new Schuldaten();
        TestGruppe g = new TestGruppe();
        g.setTest(test);
        // Both sides of each relation are set, so the collections are already filled when the
        // objects are saved.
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
        // Takes the managed LehrerKlasse from the EntityManager.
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
        // With today as the limit, yesterday's activity is due, so its test is listed.
        assertEquals(test.getId(), s.selectTestsForCreateVersuche(lk, new Date(), arten).get(0).getIdTest());
        s.insertNotwendigeSchuelerVersuche(Set.of(test.getId()));
        // The second call checks that no further attempt appears for the same student and test.
        s.insertNotwendigeSchuelerVersuche(Set.of(test.getId()));
        List<TestVersuch> v = d.em.createQuery("select v from TestVersuch v", TestVersuch.class).getResultList();
        assertEquals(1, v.size(), "je Schüler und Test ein Versuch");
        assertEquals(d.schueler.getId(), v.get(0).getUser().getId());
        // Target points are 2 + 3 = 5. The open time 3000 equals 50 minutes times 60 seconds.
        assertEquals(5, v.get(0).getPunkteSoll());
        assertEquals(3000, v.get(0).getOpenTestTime());
        // The order string lists the two question indexes in sequence.
        assertEquals("0,1", v.get(0).getReihenfolge(), "ohne Mischen");
        List<SelectEmptyTestsDTO> offen = s.findOpenVersuche(lk, new Date(), arten);
        assertEquals(v.get(0).getId(), offen.get(0).getIdTestVersuch());
        // Another LehrerKlasse id finds nothing.
        assertTrue(s.findOpenVersuche(lk + 1, new Date(), arten).isEmpty());
        TestsRepository r = new TestsRepository(d.em, d.utx);
        Date jetzt = new Date();
        // The attempt falls within the last day. The window from epoch 0 to 1 ms holds no attempt.
        assertEquals(List.of(v.get(0).getId()), r.findTestVersucheInTimePeriod(new Date(jetzt.getTime() - Schuldaten.TAG), jetzt, lk));
        assertTrue(r.findTestVersucheInTimePeriod(new Date(0), new Date(1), lk).isEmpty());
        assertEquals("SA1", r.findActivity(a.getId()).get().getName());
    }

    @Test
    void textHistorie() {
        QuestionTextService s = new QuestionTextService(d.em, d.utx);
        // Repeating a text for question 7 adds no second entry, and question 8 keeps its own
        // history. Question 7 therefore lists two texts, in the order they were saved.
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
        // The Beurteilung belongs to the current year through its LehrerKlasse, so deleting the
        // previous year keeps it. Deleting the current year also removes its KompetenzBeurteilung.
        s.deleteBeurteilungen(d.vorjahr.getId());
        assertEquals(1, d.anzahl("Beurteilung"));
        s.deleteBeurteilungen(d.schuljahr.getId());
        assertEquals(0, d.anzahl("Beurteilung"));
        assertEquals(0, d.anzahl("KompetenzBeurteilung"));
    }

    /**
     * Creates an unsaved attempt of the fixture student, started the given number of days ago,
     * with the given achieved points out of 5.
     */
    private TestVersuch versuch(int tage, double ist) {
        TestVersuch v = new TestVersuch();
        v.setTest(test);
        v.setUser(d.schueler);
        v.setStartdatum(new Date(System.currentTimeMillis() - tage * Schuldaten.TAG));
        v.setPunkteIst(ist);
        v.setPunkteSoll(5);
        return v;
    }

    /** leert auch den gemeinsamen Cache: die nativen Updates gehen an ihm vorbei */
    private <T> T find(Class<T> c, int id) {
        d.em.clear();
        d.em.getEntityManagerFactory().getCache().evictAll();
        return d.em.find(c, id);
    }

    @Test
    void katalogUndPfade() {
        Gruppierung g = new Gruppierung();
        // The attempts are 3, 2 and 1 days old with 2, 5 and 1 points. Index 1 is the best, 0 the
        // first and 2 the last.
        TestVersuch[] v = {versuch(3, 2), versuch(2, 5), versuch(1, 1)};
        d.em.find(daten.database.Test.class, test.getId()).setGruppierung(g);
        d.speichern(g, v[0], v[1], v[2]);
        TestsServiceDatabase s = new TestsServiceDatabase(d.em, d.utx);
        // Bester, Erster, Letzter Versuch; anonym keiner
        int[] erwartet = {1, 0, 2};
        for (GroupModes m : GroupModes.values()) {
            d.em.getTransaction().begin();
            // Before each mark call, the mode is set by a bulk update in its own transaction, and
            // every attempt is then reloaded through find.
            d.em.createQuery("update Gruppierung g set g.gruppenModus = :m").setParameter("m", m).executeUpdate();
            d.em.getTransaction().commit();
            s.markTestVersuch(test.getId(), d.schueler.getId(), false);
            for (int i = 0; i < 3; i++) assertEquals(i == erwartet[m.ordinal()], find(TestVersuch.class, v[i].getId()).isUsedForKatalog(), m + " " + i);
        }
        // With true as the third argument, the first and the last attempt are expected to be
        // unmarked.
        s.markTestVersuch(test.getId(), d.schueler.getId(), true);
        assertFalse(find(TestVersuch.class, v[0].getId()).isUsedForKatalog() || d.em.find(TestVersuch.class, v[2].getId()).isUsedForKatalog());
        // ohne Versuche kein Update mit leerer Liste: der Persistenzkontext bleibt
        TestVersuch v2 = d.em.find(TestVersuch.class, v[2].getId());
        s.markTestVersuch(test.getId(), d.lehrer.getId(), false);
        assertTrue(d.em.contains(v2));

        assertEquals("2025-26/3AHET/Angewandte Mathematik/SA1", s.getFilePath(a.getId()));
        assertEquals("/opt/letto/preparetest//prepareQuestions.html", s.getTestPrepareFile(-1));
        TestDTO gewicht = new TestDTO();
        gewicht.setIdTest(test.getId());
        gewicht.setGewicht(2.5);
        // The weight 2.5 from the DTO is stored as the test's weighting.
        s.changeGewichtungTest(gewicht);
        assertEquals(2.5, find(daten.database.Test.class, test.getId()).getGewichtung());
        s.saveTestVersuchStartPos(v[0].getId(), "7");
        s.updateTestVersuchProtokoll(v[0].getId(), "Fokus verloren");
        TestVersuch v0 = find(TestVersuch.class, v[0].getId());
        // Start position and focus protocol end up on the same attempt.
        assertEquals("7 Fokus verloren", v0.getIndexStartQuestion() + " " + v0.getFocusLostProtokoll());
    }

    @Test
    void neubewertungUndJson() {
        TestVersuch v = versuch(1, 0);
        // The db_change value starts at 10 and is expected to read 39 after updateTestAntwortJson.
        Info info = new Info("db_change", "10");
        TestDetail td = new TestDetail(), ohne = new TestDetail();
        List<Object> neu = new java.util.ArrayList<>(List.of(v, info, td, ohne));
        // 2 Punkte: Antworten mit 1, dann 3 Punkten (zählt höchstens 2); 3 Punkte: keine Antwort
        for (TestDetail x : List.of(td, ohne)) {
            x.setTestVersuch(v);
            x.setTestAntwortJson("{}");
            x.setPoints(x == td ? 2 : 3);
        }
        td.getFiles().addAll(List.of("a.png", "b.png"));
        // For j = 1 and 3: points 1 and 3, inputs 41 and 43, timestamps 8 and 6 minutes back. The
        // answer with 3 points and input 43 is the newer one.
        for (int j = 1; j <= 3; j += 2) {
            TestAntwort an = new TestAntwort();
            an.setTestDetail(td);
            an.setPoints(j);
            an.setTimestamp(new Date(System.currentTimeMillis() - (9 - j) * 60000L));
            TestAnswerSubQuestion sq = new TestAnswerSubQuestion();
            sq.setParent(an);
            sq.setAntwort("4" + j);
            an.getAntwortenSubquestions().add(sq);
            neu.addAll(List.of(an, sq));
        }
        d.speichern(neu.toArray());
        // The static service and repository holders are pointed at this database before the
        // service calls below.
        ConfigApplication.services = new ServicesGlobal(d.em, d.utx);
        ConfigApplication.repos = new ReposGlobal(d.em, d.utx);
        TestsServiceDatabase s = new TestsServiceDatabase(d.em, d.utx);
        // Rebuilds each detail's answer JSON from its answers; the newest answer's input 43 ends
        // up in it.
        s.updateTestAntwortJson();
        s.saveTestDetail(ohne.getId(), "{}", "gut");
        assertEquals("39", find(Info.class, info.getId()).getWert());
        assertEquals("gut", find(TestDetail.class, ohne.getId()).getIndividualFeedback());
        TestDetail t0 = d.em.find(TestDetail.class, td.getId());
        // A DTO built from the stored JSON and file list reads the result back.
        TestDetailDto dto = new TestDetailDto(1, 0, 0, 0, 0, 0, 2, 2, t0.getTestAntwortJson(), 0, "", "", "", "", "", t0.getFilesForDetail(), "");
        assertEquals("43", dto.getTestAntwort().getSqAntworten().get(0).getFirstAnswer().getInput(), "letzte Antwort");
        assertEquals(List.of("a.png", "b.png"), dto.getFiles());
        // The comma list is split into a.png as a student file and x/korr_a.png as a correction
        // file.
        TestDetailDto korr = new TestDetailDto(1, 0, 0, 0, 0, 0, 1, 2, "", 0, "", "", "", "", "", "a.png,x/korr_a.png", "");
        assertEquals(List.of(List.of("a.png"), List.of("x/korr_a.png")), List.of(korr.getStudentFiles(), korr.getKorrFiles()));
        // gleiche id: gleich, also auch im HashSet nur einmal
        assertEquals(1, new java.util.HashSet<>(List.of(dto, korr)).size());

        // The newest answer's 3 points are capped at the detail's 2, and the unanswered detail
        // adds 0, giving 2 of 5. The attempt is marked finished, and all answers are deleted.
        s.rescoreVersucheAndDelAnswers(List.of(v.getId()));
        TestVersuch r = find(TestVersuch.class, v.getId());
        assertEquals("2.0/5.0 true", r.getPunkteIst() + "/" + r.getPunkteSoll() + " " + r.isFinished());
        assertEquals(0, d.anzahl("TestAntwort"));
    }

    @Test
    void frageAlsDto() {
        // Builds a question with text, file, subquestion, answer and dataset. Each child is linked
        // to its parent and added to the parent's collection, and the whole question is saved in
        // one call.
        Question q = new Question();
        MoodleText text = q.getQuestionText();
        text.setText("U = {R} * I");
        text.setParent(q);
        MoodleFile f = new MoodleFile();
        f.setFilename("skizze.png");
        f.setParent(text);
        text.getFiles().add(f);
        SubQuestion sq = new SubQuestion();
        sq.setParent(q);
        q.getSubQuestions().add(sq);
        Answer an = new Answer();
        an.setParent(sq);
        sq.getAnswers().add(an);
        MoodleDatasetDefinition ds = new MoodleDatasetDefinition();
        ds.setParent(q);
        ds.getItems().add("100");
        q.getDatasetDefinitions().add(ds);
        d.speichern(q);
        QuestionServiceDatabase s = new QuestionServiceDatabase(d.em, d.utx);
        QuestionDTO dto = s.findQuestionDtoById(q.getId());
        // An unknown id returns null rather than an empty DTO.
        assertNull(s.findQuestionDtoById(-1));
        // The mapping keeps back-references: the subquestion's parent is the very same DTO object.
        assertSame(dto, dto.getSubQuestions().get(0).getParent());
        // Mapping back with a CycleAvoidingMappingContext rebuilds the entity graph, including the
        // answer's link to its subquestion.
        Question z = QuestionMapper.service.map(dto, new CycleAvoidingMappingContext());
        assertEquals("U = {R} * I skizze.png", z.getQuestionText().getText() + " " + z.getQuestionText().getFiles().get(0).getFilename());
        assertEquals(List.of("100"), z.getDatasetDefinitions().get(0).getItems());
        assertSame(z.getSubQuestions().get(0), z.getSubQuestions().get(0).getAnswers().get(0).getParent());
    }
}
