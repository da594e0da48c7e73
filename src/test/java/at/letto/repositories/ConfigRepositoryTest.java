/*
 * Runs ConfigRepository queries against a Schuldaten fixture that is rebuilt before each test.
 * Global and per-user configuration entries are saved, merged, looked up by LIKE pattern and
 * deleted. The year-end tests use the inner Jahr class to build matching data for two school
 * years. They then call the repository deletes in order: subquestions, answers, details, attempts,
 * activities. After each step they check which rows of the other year remain. The last test runs
 * the same flow through BeurteilungCleanService.
 */
package at.letto.repositories;

import daten.database.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import at.letto.beurteilung.service.BeurteilungCleanService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Abfragen des ConfigRepository gegen MariaDB und der Jahresabschluss über BeurteilungCleanService.
 */
class ConfigRepositoryTest {

    /**
     * Fixture holding the school, current and previous school year, teacher, student, subject and
     * LehrerKlasse used below. It is recreated in setUp for every test.
     */
    private Schuldaten d;
    private ConfigRepository repo;

    @BeforeEach
    void setUp() {
        d = new Schuldaten();
        // The repository shares the fixture's EntityManager and transaction handle, so rows saved
        // through d are visible to its queries.
        repo = new ConfigRepository(d.em, d.utx);
    }

    /** Daten eines Schuljahres: Test-Activity, Ordner mit Kind, ein Versuch mit einem Detail und drei Antworten. */
    private class Jahr {
        /**
         * The activity act points at the test, ordner has the Folder type, and kind is a child of
         * ordner. All three hang on the same LehrerKlasse, whose class puts them into one school
         * year.
         */
        final Activity act = new Activity(), ordner = new Activity(), kind = new Activity();
        final daten.database.Test test = new daten.database.Test();
        final TestVersuch versuch = new TestVersuch();
        final TestDetail detail = new TestDetail();
        final List<TestAntwort> antworten = new ArrayList<>();

        Jahr(LehrerKlasse lk) {
            TestGruppe g = new TestGruppe();
            TestFrage f = new TestFrage();
            ActivityType typ = new ActivityType();
            typ.setDescription("Folder");
            g.setTest(test);
            f.setTestGruppe(g);
            for (Activity a : List.of(act, ordner, kind)) a.setLehrerKlasse(lk);
            act.setTest(test);
            ordner.setActivityType(typ);
            kind.setParent(ordner);
            versuch.setUser(d.schueler);
            versuch.setTest(test);
            detail.setTestVersuch(versuch);
            detail.setFrage(f);
            detail.getFiles().add("skizze.png");
            // Referenced objects are listed ahead of the objects that point to them: type and test
            // first, attempt and detail last.
            List<Object> neu = new ArrayList<>(List.of(typ, test, g, f, act, ordner, kind, versuch, detail));
            long jetzt = System.currentTimeMillis();
            for (int i = 0; i < 3; i++) {
                TestAntwort a = new TestAntwort();
                a.setTestDetail(detail);
                // The timestamps lie 3, 2 and 1 minutes before now. Index 2 is therefore the
                // newest answer, and indexes 0 and 1 are the older ones that alt() returns.
                a.setTimestamp(new Date(jetzt - (3 - i) * 60000L));
                TestAnswerSubQuestion s = new TestAnswerSubQuestion();
                s.setParent(a);
                antworten.add(a);
                neu.addAll(List.of(a, s));
            }
            d.speichern(neu.toArray());
        }

        /** ids der älteren Antworten (nicht der neuesten) */
        List<Integer> alt() {
            return liste(List.of(antworten.get(0).getId(), antworten.get(1).getId()));
        }

        int neueste() {
            return antworten.get(2).getId();
        }
    }

    /** Zweites Jahr: Klasse im Vorjahr mit eigener LehrerKlasse. */
    private LehrerKlasse vorjahrLk() {
        // Same teacher and subject, but the class belongs to the previous school year, so a Jahr
        // built on this LehrerKlasse lands in that year.
        Klasse k = new Klasse();
        k.setName("2AHET");
        k.setSchuljahr(d.vorjahr);
        LehrerKlasse lk = new LehrerKlasse();
        lk.setKlasse(k);
        lk.setUser(d.lehrer);
        lk.setGegenstand(d.gegenstand);
        d.speichern(k, lk);
        return lk;
    }

    private List<Integer> ids(String entity) {
        // Results are sorted so that comparisons do not depend on row order. The entity name is
        // concatenated into JPQL, and only entity names from this class are passed in.
        return sortiert(d.em.createQuery("select x.id from " + entity + " x", Integer.class).getResultList());
    }

    private static List<Integer> sortiert(List<Integer> l) {
        return l.stream().sorted().collect(Collectors.toList());
    }

    @SafeVarargs
    private static List<Integer> liste(List<Integer>... l) {
        // Flattens several id lists into one sorted list, the same form ids() returns, so expected
        // and actual lists compare element by element.
        return sortiert(Arrays.stream(l).flatMap(List::stream).collect(Collectors.toList()));
    }

    private static GlobalConfig gc(Schule s, String name, String text) {
        GlobalConfig g = new GlobalConfig();
        g.setSchule(s);
        g.setName(name);
        g.setText(text);
        return g;
    }

    private static ConfigUser cu(User u, String name, String text) {
        ConfigUser c = new ConfigUser();
        c.setUser(u);
        c.setName(name);
        c.setText(text);
        return c;
    }

    @Test
    void konfiguration() {
        Schule andere = new Schule();
        andere.setName("HAK Teststadt");
        d.speichern(andere);
        // A null school makes an entry global. The lookups below return global entries together
        // with the given school's own entries.
        GlobalConfig schulEintrag = gc(d.schule, "mail.host", "smtp"), global = gc(null, "mail.port", "25");
        for (GlobalConfig g : List.of(schulEintrag, global, gc(andere, "mail.user", "x"), gc(null, "logo", "a.png")))
            assertSame(g, repo.save(g));
        assertTrue(global.getId() > 0);
        assertEquals(4, d.anzahl("GlobalConfig"));
        // id != 0: merge, zurück kommt die verwaltete Kopie
        GlobalConfig kopie = gc(null, "mail.port", "587");
        kopie.setId(global.getId());
        GlobalConfig gemerged = repo.save(kopie);
        assertNotSame(kopie, gemerged);
        assertEquals(global.getId(), gemerged.getId());
        // Clearing the context makes find reload the row, so the merged text is read from the
        // database rather than from a cached object.
        d.em.clear();
        assertEquals("587", d.em.find(GlobalConfig.class, global.getId()).getText());
        assertEquals(4, d.anzahl("GlobalConfig"));
        // Einträge der Schule und ohne Schule, LIKE
        assertEquals(liste(List.of(schulEintrag.getId(), global.getId())), sortiert(repo.findGlobalConfigByName("mail.%", d.schule.getId())
                .stream().map(GlobalConfig::getId).collect(Collectors.toList())));
        // The other school still sees the global entry.
        assertEquals(1, repo.findGlobalConfigByName("mail.port", andere.getId()).size());
        assertEquals(3, repo.findAllGlobalConfig(d.schule.getId()).size(), "mit den Einträgen ohne Schule");
        assertTrue(repo.findGlobalConfigByName("mail.user", d.schule.getId()).isEmpty());
        // After the delete and a cleared context, find returns null and three rows remain.
        repo.delete(global);
        d.em.clear();
        assertNull(d.em.find(GlobalConfig.class, global.getId()));
        assertEquals(3, d.anzahl("GlobalConfig"));

        // findUserConfig also takes a LIKE pattern and returns an Optional, so f% finds the
        // student's farbe entry.
        ConfigUser farbe = cu(d.lehrer, "farbe", "blau"), sprache = cu(d.lehrer, "sprache", "de");
        d.speichern(farbe, sprache, cu(d.schueler, "farbe", "rot"));
        assertEquals("blau", repo.findUserConfig("farbe", d.lehrer.getId()).get().getText());
        assertEquals("rot", repo.findUserConfig("f%", d.schueler.getId()).get().getText());
        assertFalse(repo.findUserConfig("sprache", d.schueler.getId()).isPresent());
        assertEquals(2, repo.findAllUserConfig(d.lehrer.getId()).size());
        // deleteUserConf works by id and leaves the other user's entry of the same name, so two
        // rows remain.
        repo.deleteUserConf(farbe.getId());
        List<ConfigUser> rest = repo.findAllUserConfig(d.lehrer.getId());
        assertEquals(1, rest.size());
        assertEquals(sprache.getId(), rest.get(0).getId());
        assertEquals(2, d.anzahl("ConfigUser"));
    }

    /** Jahresabschluss eines Schuljahres in der Reihenfolge von ConfigServiceDatabase; das Vorjahr bleibt. */
    @Test
    void jahresabschlussSchuljahr() {
        // a belongs to the current year and b to the previous one. Each has one attempt, one
        // detail, three answers and three subquestions.
        Jahr a = new Jahr(d.lk), b = new Jahr(vorjahrLk());
        int sj = d.schuljahr.getId();
        assertEquals(List.of(b.versuch.getId()), repo.findIdTestVersuche(d.vorjahr.getId()));
        List<Integer> v = repo.findIdTestVersuche(sj);
        assertEquals(List.of(a.versuch.getId()), v);
        // alte Antworten
        List<Integer> alt = repo.findIdTestAnswerForDelete(v);
        assertEquals(a.alt(), sortiert(alt));
        // Subquestions are removed before the answers they point to. Six minus two leaves four.
        repo.deleteTestAnswerSubquestions(alt);
        assertEquals(4, d.anzahl("TestAnswerSubQuestion"));
        repo.deleteTestAnswers(alt);
        assertEquals(liste(List.of(a.neueste()), b.alt(), List.of(b.neueste())), ids("TestAntwort"));
        // alle Antworten der Versuche; die des Vorjahres bleiben
        repo.delAllTestAnswersSubquestion(v);
        assertEquals(3, d.anzahl("TestAnswerSubQuestion"), "Teilfragen des Vorjahres");
        repo.delAllTestAnswers(v);
        assertEquals(liste(b.alt(), List.of(b.neueste())), ids("TestAntwort"), "Antworten des Vorjahres");
        // Details und Versuche
        repo.deleteTestDetails(v);
        assertEquals(List.of(b.detail.getId()), ids("TestDetail"));
        repo.deleteTestVersuche(v);
        assertEquals(List.of(b.versuch.getId()), ids("TestVersuch"));
        // Activities des Schuljahres samt Ordner und Kind
        repo.deleteActivities(sj);
        assertEquals(liste(List.of(b.act.getId(), b.ordner.getId(), b.kind.getId())), ids("Activity"), "Activities des Vorjahres");
        assertEquals(2, d.anzahl("Test"));

        // Schuljahr: ohne Klassen entfernbar, mit Klassen bleibt es (Fremdschlüssel)
        Schuljahr leer = new Schuljahr();
        // A school year without classes, which removeSchuljahr can delete.
        leer.setName("2023/24");
        d.speichern(leer);
        assertEquals("2023/24", repo.findSchuljahrById(leer.getId()).get().getName());
        repo.removeSchuljahr(leer.getId());
        assertFalse(repo.findSchuljahrById(leer.getId()).isPresent());
        // The previous year still has a class, so this call leaves it in place. The unknown id -1
        // changes nothing, and neither call is expected to throw.
        repo.removeSchuljahr(d.vorjahr.getId());
        repo.removeSchuljahr(-1);
        assertEquals(liste(List.of(d.schuljahr.getId(), d.vorjahr.getId())), ids("Schuljahr"));
    }

    /** Jahresabschluss über alle Schuljahre. */
    @Test
    void jahresabschlussAlle() {
        Jahr a = new Jahr(d.lk), b = new Jahr(vorjahrLk());
        // Without arguments, the older answers of all attempts in both years are selected
        // together.
        List<Integer> alt = repo.findIdTestAnswerForDelete();
        assertEquals(liste(a.alt(), b.alt()), sortiert(alt));
        repo.deleteTestAnswerSubquestions(alt);
        repo.deleteTestAnswers(alt);
        assertEquals(liste(List.of(a.neueste(), b.neueste())), ids("TestAntwort"));
        // The two remaining subquestions belong to the two newest answers.
        assertEquals(2, d.anzahl("TestAnswerSubQuestion"));
        repo.deleteAllTestAnswersSubquestion();
        assertEquals(0, d.anzahl("TestAnswerSubQuestion"));
        repo.deleteAllTestAnswers();
        repo.deleteAllTestDetails();
        repo.deleteAllTestVersuche();
        repo.deleteAllActivities();
        for (String e : List.of("TestAntwort", "TestDetail", "TestVersuch", "Activity"))
            assertEquals(0, d.anzahl(e), e);
        // The deleteAll methods leave the tests and the LehrerKlasse rows, two of each, one per
        // year.
        assertEquals(2, d.anzahl("Test"));
        assertEquals(2, d.anzahl("LehrerKlasse"));
    }

    @Test
    void jahresabschlussDienst() {
        Jahr a = new Jahr(d.lk), b = new Jahr(vorjahrLk());
        BeurteilungCleanService s = new BeurteilungCleanService(d.em, d.utx);
        // Only the current year's older answers are removed; the previous year keeps all three.
        s.cleanOldTestAnswers(d.schuljahr.getId());
        assertEquals(liste(List.of(a.neueste()), b.alt(), List.of(b.neueste())), ids("TestAntwort"));
        // Deleting by b's attempt removes its three subquestions. The one of a's newest answer is
        // left.
        repo.deleteAllTestAnswerSubquestions(List.of(b.versuch.getId()));
        assertEquals(1, d.anzahl("TestAnswerSubQuestion"));
        // cleanActivities removes the current year's attempt and activities. b's attempt and its
        // three activities are left.
        s.cleanActivities(d.schuljahr.getId());
        assertEquals(List.of(b.versuch.getId()), ids("TestVersuch"));
        assertEquals(3, d.anzahl("Activity"));
        s.cleanAllActivities();
        for (String e : List.of("TestAntwort", "TestVersuch", "Activity")) assertEquals(0, d.anzahl(e), e);
        // getBatches cuts the list into chunks of the given size; the last chunk takes the rest.
        assertEquals(List.of(List.of(1, 2), List.of(3)), letto.config.service.ConfigServiceDatabase.getBatches(List.of(1, 2, 3), 2));
    }
}
