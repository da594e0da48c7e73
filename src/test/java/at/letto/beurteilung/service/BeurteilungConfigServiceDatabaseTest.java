/*
 * Exercises BeurteilungConfigServiceDatabase and BeurtConfigCache against a Schuldaten database
 * built in the constructor, so each test method gets its own data. Four schemas cover each pairing
 * of owner (the teacher or none) with subject list (AM or empty), and the empty ones are default
 * schemas. The global default carries three assessment kinds under two global kinds. The last test
 * drives the generic Cache with an in-memory loader while a second thread races it.
 */
package at.letto.beurteilung.service;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.beurteilung.BeurtConfigCache;
import at.letto.beurteilung.dto.*;
import at.letto.beuteilungsschema.dto.BeurteilungsconfigDTO;

import daten.database.*;

import java.util.List;
import java.util.Set;

import letto.config.application.*;

import org.junit.jupiter.api.Test;

/** Schema zur LehrerKlasse (AM, Jahrgang 3) in der dokumentierten Reihenfolge, Beurteilungsarten, Cache. */
class BeurteilungConfigServiceDatabaseTest {
    Schuldaten d = new Schuldaten();
    BeurteilungConfigServiceDatabase s = new BeurteilungConfigServiceDatabase(d.em, d.utx);
    BeurteilungsConfig lehrerAM = schema(d.lehrer, "AM", ""), globalAM = schema(null, "AM", "3"),
            lehrerDef = schema(d.lehrer, "", ""), globalDef = schema(null, "", "");

    BeurteilungConfigServiceDatabaseTest() {
        BeurteilungsartGlobal test = new BeurteilungsartGlobal(), sa = new BeurteilungsartGlobal();
        test.setName("Test");
        sa.setName("Schularbeit");
        globalDef.getBeurteilungsart(test, "Tests", true);
        globalDef.getBeurteilungsart(test, "Tests 2", true);
        globalDef.getBeurteilungsart(sa, "SA", true);
        d.speichern(test, sa, globalDef, lehrerDef, lehrerAM, globalAM);
    }

    /** ohne Gegenstände ein Vorgabeschema */
    private static BeurteilungsConfig schema(User u, String gegenstaende, String schulstufen) {
        BeurteilungsConfig b = new BeurteilungsConfig();
        b.setUser(u);
        b.setDefaultSchema(gegenstaende.isEmpty());
        b.setGegenstaende(gegenstaende);
        b.setSchulstufen(schulstufen);
        return b;
    }

    /**
     * Deletes the schema in its own transaction, so the next lookup has to fall back to another
     * candidate.
     */
    private void loeschen(BeurteilungsConfig b) {
        d.em.getTransaction().begin();
        d.em.remove(d.em.find(BeurteilungsConfig.class, b.getId()));
        d.em.getTransaction().commit();
    }

    @Test
    void schemaZurLehrerKlasse() {
        // Deleting each winner in turn proves the order: teacher AM schema, global AM schema,
        // teacher default, global default; once all are gone the result is null.
        for (BeurteilungsConfig b : new BeurteilungsConfig[]{lehrerAM, globalAM, lehrerDef, globalDef}) {
            assertEquals(b.getId(), s.loadSchemaByLehrerKlasse(d.lk.getId()).getId());
            loeschen(b);
        }
        assertNull(s.loadSchemaByLehrerKlasse(d.lk.getId()));
    }

    @Test
    void beurteilungsarten() {
        // A user without an own default gets the global default, as the student does here.
        assertEquals(List.of(lehrerDef.getId(), globalDef.getId(), lehrerAM.getId()), List.of(s.loadUserDefault(d.lehrer.getId()).getId(),
                s.loadUserDefault(d.schueler.getId()).getId(), s.loadSchema(lehrerAM.getId()).getId()));
        BeurteilungsconfigDTO conf = s.loadDefaultSchema();
        assertEquals("Schularbeit", s.loadGlobalBeurteilungsart("Schularbeit").getBeurteilungsart().getName());
        assertNull(s.loadBeurteilungsartByBezeichner("SA2"));
        // passender Bezeichner, sonst die erste der Art, eine fremde Art ergibt null
        assertSame(conf.getBeurteilungsartHash().get("Tests 2"), s.getBeurteilungsart(conf, s.loadBeurteilungsartByBezeichner("Tests 2")));
        // This DTO names only the global kind Test and no label, so the first kind of that type,
        // Tests, is chosen.
        BeurteilungDTO b = new BeurteilungDTO();
        b.setBeurteilungsart("Test");
        assertEquals("Tests", s.getBeurteilungsart(conf, b).getName());
        assertNull(s.getBeurteilungsart(conf, new KlassenBeurteilungDTO()));
    }

    @Test
    void cache() throws Exception {
        // The field is static, so this assignment stays in force for later tests in the same JVM.
        ConfigApplication.services = new ServicesGlobal(d.em, d.utx);
        BeurtConfigCache<BeurteilungsconfigDTO> c = new BeurtConfigCache<>(2);
        int lk = d.lk.getId();
        BeurteilungsconfigDTO a = c.load(lk);
        loeschen(lehrerAM);
        // A cached entry survives the deletion of its source row until it is removed.
        assertSame(a, c.load(lk));
        c.remove(lk);
        assertEquals(globalAM.getId(), c.load(lk).getId());
        // voll: der am längsten nicht benutzte Eintrag fällt heraus
        for (int id : new int[]{-1, lk, -2}) {
            Thread.sleep(5);
            c.load(id);
        }
        // Loads of -1, lk and -2 leave only lk and -2: with room for two entries, -1 is the least
        // recently used when -2 arrives, and ids without data still occupy entries.
        assertEquals(Set.of(lk, -2), c.cache.keySet());
    }

    /** ein zweiter Thread entfernt den Eintrag laufend: load liefert trotzdem immer die Daten */
    @Test
    void cacheGleichzeitig() throws Exception {
        at.letto.Cache<at.letto.globalinterfaces.IdEntity> c = new at.letto.Cache<>(10) {
            public at.letto.globalinterfaces.IdEntity loadData(int id) { return () -> id; }
        };
        java.util.concurrent.atomic.AtomicBoolean fertig = new java.util.concurrent.atomic.AtomicBoolean();
        // Removes key 1 in a tight loop until fertig is set, racing every load below.
        Thread t = new Thread(() -> { while (!fertig.get()) c.remove(1); });
        t.start();
        try {
            for (int i = 0; i < 200000; i++) assertEquals(1, c.load(1).getId());
        } finally {
            fertig.set(true);
            t.join();
        }
    }
}
