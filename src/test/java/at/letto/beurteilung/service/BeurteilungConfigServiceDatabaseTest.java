package at.letto.beurteilung.service;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.beurteilung.BeurtConfigCache;
import at.letto.beurteilung.dto.BeurteilungDTO;
import at.letto.beurteilung.dto.KlassenBeurteilungDTO;
import at.letto.beuteilungsschema.dto.BeurteilungsartDTO;
import at.letto.beuteilungsschema.dto.BeurteilungsconfigDTO;

import daten.database.*;

import letto.config.application.ConfigApplication;
import letto.config.application.ServicesGlobal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Schema zu einer LehrerKlasse (AM, Jahrgang 3) in der dokumentierten Reihenfolge, DTO-Abbildung,
 * Beurteilungsarten und der Cache über ConfigApplication.services.
 */
class BeurteilungConfigServiceDatabaseTest {
    Schuldaten d;
    BeurteilungConfigServiceDatabase s;
    BeurteilungsartGlobal test = new BeurteilungsartGlobal(), sa = new BeurteilungsartGlobal();
    BeurteilungsConfig globalDef, lehrerDef, lehrerAM, globalAM;

    @BeforeEach
    void daten() {
        d = new Schuldaten();
        test.setName("Test");
        sa.setName("Schularbeit");
        globalDef = schema(null, true, "", "");
        lehrerDef = schema(d.lehrer, true, "", "");
        lehrerAM = schema(d.lehrer, false, "AM", "");
        globalAM = schema(null, false, "AM", "3");
        globalDef.getBeurteilungsart(test, "Tests", true);
        globalDef.getBeurteilungsart(test, "Tests 2", true);
        globalDef.getBeurteilungsart(sa, "SA", true);
        d.speichern(test, sa, globalDef, lehrerDef, lehrerAM, globalAM);
        s = new BeurteilungConfigServiceDatabase(d.em, d.utx);
    }

    private static BeurteilungsConfig schema(User u, boolean def, String gegenstaende, String schulstufen) {
        BeurteilungsConfig b = new BeurteilungsConfig();
        b.setUser(u);
        b.setDefaultSchema(def);
        b.setGegenstaende(gegenstaende);
        b.setSchulstufen(schulstufen);
        return b;
    }

    private void loeschen(BeurteilungsConfig b) {
        d.em.getTransaction().begin();
        d.em.remove(d.em.find(BeurteilungsConfig.class, b.getId()));
        d.em.getTransaction().commit();
    }

    private static int id(BeurteilungsconfigDTO dto) {
        return dto == null ? 0 : dto.getId();
    }

    @Test
    void schemaZurLehrerKlasse() {
        int lk = d.lk.getId();
        assertEquals(lehrerAM.getId(), id(s.loadSchemaByLehrerKlasse(lk)));
        loeschen(lehrerAM);
        assertEquals(globalAM.getId(), id(s.loadSchemaByLehrerKlasse(lk)));
        loeschen(globalAM);
        assertEquals(lehrerDef.getId(), id(s.loadSchemaByLehrerKlasse(lk)));
        loeschen(lehrerDef);
        assertEquals(globalDef.getId(), id(s.loadSchemaByLehrerKlasse(lk)));
        assertEquals(globalDef.getId(), id(s.loadUserDefault(d.lehrer.getId())), "ohne eigenes Default das globale");
        loeschen(globalDef);
        assertNull(s.loadSchemaByLehrerKlasse(lk));
        assertNull(s.loadDefaultSchema());
        assertNull(s.loadSchema(globalDef.getId()));
    }

    @Test
    void ladenUndBeurteilungsarten() {
        assertEquals(lehrerDef.getId(), id(s.loadUserDefault(d.lehrer.getId())));
        BeurteilungsconfigDTO conf = s.loadDefaultSchema();
        assertEquals(globalDef.getId(), conf.getId());
        assertEquals(3, conf.getBeurteilungsarten().size());
        assertEquals("Test", conf.getBeurteilungsartHash().get("Tests 2").getBeurteilungsart().getName());
        assertEquals(lehrerAM.getId(), s.loadSchema(lehrerAM.getId()).getId());
        assertEquals("Schularbeit", s.loadGlobalBeurteilungsart("Schularbeit").getBeurteilungsart().getName());
        assertNull(s.loadGlobalBeurteilungsart("Hausübung"));
        assertEquals("SA", s.loadBeurteilungsartByBezeichner("SA").getName());
        assertNull(s.loadBeurteilungsartByBezeichner("SA2"));

        // Art und Bezeichner passen; sonst die erste Beurteilungsart der Art; fremde Art ergibt null
        BeurteilungsartDTO x = s.loadBeurteilungsartByBezeichner("Tests 2");
        assertSame(conf.getBeurteilungsartHash().get("Tests 2"), s.getBeurteilungsart(conf, x));
        BeurteilungDTO b = new BeurteilungDTO();
        b.setBeurteilungsart("Test");
        b.setBezeichnerBeurteilungsart("SA");
        assertEquals("Tests", s.getBeurteilungsart(conf, b).getName());
        KlassenBeurteilungDTO kb = new KlassenBeurteilungDTO();
        kb.setBeurteilungsart("Hausübung");
        kb.setBezeichnerBeurteilungsart("Tests");
        assertNull(s.getBeurteilungsart(conf, kb));
        assertNull(conf.getBeurteilungsart("Test", "SA", false));
    }

    @Test
    void cache() throws Exception {
        ConfigApplication.services = new ServicesGlobal(d.em, d.utx);
        BeurtConfigCache<BeurteilungsconfigDTO> c = new BeurtConfigCache<>(2);
        int lk = d.lk.getId();
        BeurteilungsconfigDTO a = c.load(lk);
        assertEquals(lehrerAM.getId(), a.getId());
        loeschen(lehrerAM);
        assertSame(a, c.load(lk), "aus dem Cache");
        c.remove(lk);
        assertEquals(globalAM.getId(), c.load(lk).getId());
        // voll: beim nächsten neuen Eintrag fällt der am längsten nicht benutzte heraus
        Thread.sleep(5);
        c.load(-1);
        Thread.sleep(5);
        c.load(lk);
        Thread.sleep(5);
        c.load(-2);
        assertEquals(java.util.Set.of(lk, -2), c.cache.keySet());
    }
}
