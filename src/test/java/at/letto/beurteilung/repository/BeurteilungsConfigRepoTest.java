/*
 * Checks each query of BeurteilungsConfigRepo against a fresh Schuldaten database built before
 * every test. The setup stores three global assessment kinds and six schemas that differ in owner,
 * default flag, subject list and school-stage list; the teacher owns two of them, and three
 * schemas each get one assessment kind. The tests compare returned ids through the id helper, so
 * an empty Optional reads as 0, and they probe each lookup with a missing id such as -1.
 */
package at.letto.beurteilung.repository;

import daten.database.*;

import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Alle Abfragen von BeurteilungsConfigRepo gegen die Testdatenbank. */
class BeurteilungsConfigRepoTest {
    private Schuldaten s;
    private BeurteilungsConfigRepo repo;
    /**
     * JUnit creates a new instance for each test method, so these entities start unsaved before
     * every setup.
     */
    private final BeurteilungsartGlobal test = global("Test"), sa = global("Schularbeit"), hue = global("Hausübung");
    // Schemata: global Vorgabe, Lehrer Vorgabe (nur D), Lehrer AM, global AM 3.Jg, global D, global AM 1./2.Jg
    private final BeurteilungsConfig globalDef = schema(null, true, "", ""), lehrerDef = schema(null, true, "D", ""),
            lehrerAM = schema(null, false, "AM,D", ""), globalAM = schema(null, false, "AM", "3,4"),
            globalD = schema(null, false, "D", ""), globalAM12 = schema(null, false, "AM", "1,2");
    private Beurteilungsart tests, schularbeit;

    /**
     * Owners and assessment kinds are attached before speichern, so the entities are stored with
     * those links and carry ids when the assertions read them.
     */
    @BeforeEach
    void daten() {
        s = new Schuldaten();
        repo = new BeurteilungsConfigRepo(s.em, s.utx);
        lehrerDef.setUser(s.lehrer);
        lehrerAM.setUser(s.lehrer);
        tests = globalDef.getBeurteilungsart(test, "Tests global", true);
        schularbeit = lehrerDef.getBeurteilungsart(sa, "Schularbeit Mayer", true);
        lehrerAM.getBeurteilungsart(hue, "HÜ AM", true);
        s.speichern(test, sa, hue, globalDef, lehrerDef, lehrerAM, globalAM, globalD, globalAM12);
    }

    private static BeurteilungsartGlobal global(String name) {
        BeurteilungsartGlobal g = new BeurteilungsartGlobal();
        g.setName(name);
        return g;
    }

    private static BeurteilungsConfig schema(User u, boolean def, String gegenstaende, String schulstufen) {
        BeurteilungsConfig b = new BeurteilungsConfig();
        b.setUser(u);
        b.setDefaultSchema(def);
        b.setGegenstaende(gegenstaende);
        b.setSchulstufen(schulstufen);
        return b;
    }

    /** id des gefundenen Objekts, 0 wenn leer */
    private static int id(Optional<?> o) {
        // Maps a present Beurteilungsart or BeurteilungsConfig to its id; empty gives 0, which
        // never equals a stored id, so a missed lookup fails the comparison.
        return o.map(x -> x instanceof Beurteilungsart ? ((Beurteilungsart) x).getId() : ((BeurteilungsConfig) x).getId()).orElse(0);
    }

    @Test
    void vorgabeSchemata() {
        assertEquals(lehrerAM.getId(), id(repo.findById(lehrerAM.getId())));
        assertFalse(repo.findById(-1).isPresent());
        assertEquals(globalDef.getId(), id(repo.findDefaultGlobal()));
        assertEquals(globalDef.getId(), id(repo.findGlobal()));
        // findDefaultUser takes the teacher-class id and reaches that class's teacher, while
        // findDefaultByUserId takes a user id, and the student owns no schema.
        assertEquals(lehrerDef.getId(), id(repo.findDefaultUser(s.lk.getId())));
        assertFalse(repo.findDefaultUser(-1).isPresent());
        assertEquals(lehrerDef.getId(), id(repo.findDefaultByUserId(s.lehrer.getId())));
        assertFalse(repo.findDefaultByUserId(s.schueler.getId()).isPresent());
    }

    @Test
    void schemataZurLehrerKlasse() {
        // Compared as sets, so the order of the two teacher-owned schemas does not matter.
        assertEquals(java.util.Set.of(lehrerDef.getId(), lehrerAM.getId()),
                repo.findForUser(s.lk.getId()).stream().map(BeurteilungsConfig::getId).collect(Collectors.toSet()));
        assertTrue(repo.findForUser(-1).isEmpty());
        // Gegenstand AM und Jahrgang 3: global nur globalAM, beim Lehrer nur lehrerAM (schulstufen leer)
        assertEquals(globalAM.getId(), id(repo.findByLkGlobal(s.lk.getId())));
        assertEquals(lehrerAM.getId(), id(repo.findByLk(s.lk.getId())));
        assertFalse(repo.findByLk(-1).isPresent());
        // findLk returns the teacher class itself, reached here through its subject's
        // abbreviation.
        assertEquals("AM", repo.findLk(s.lk.getId()).get().getGegenstand().getKuerzel());
        assertFalse(repo.findLk(-1).isPresent());
    }

    @Test
    void beurteilungsarten() {
        assertEquals(globalDef.getId(), id(repo.findSchemaByBeurteilungsartName("Tests global")));
        // The trailing % works as a wildcard and reaches lehrerDef through the label of its
        // attached kind.
        assertEquals(lehrerDef.getId(), id(repo.findSchemaByBeurteilungsartName("Schul%")));
        // ohne % nur der ganze Text
        assertFalse(repo.findSchemaByBeurteilungsartName("Tests").isPresent());
        assertEquals("Tests global", repo.findBeurteilungsartById(tests.getId()).get().getBezeichnung());
        assertFalse(repo.findBeurteilungsartById(-1).isPresent());
        // nur in Vorgabeschemata, auch denen eines Lehrers
        assertEquals(schularbeit.getId(), id(repo.loadGlobalBeurteilungsart("Schularbeit")));
        assertEquals(tests.getId(), id(repo.loadGlobalBeurteilungsart("Te%")));
        assertFalse(repo.loadGlobalBeurteilungsart("Hausübung").isPresent());
        // Label lookup needs % to match a prefix, just like the schema lookup by label.
        assertEquals(tests.getId(), id(repo.findBeurteilungsartByBezeichnung("Tests%")));
        assertFalse(repo.findBeurteilungsartByBezeichnung("Tests").isPresent());
    }
}
