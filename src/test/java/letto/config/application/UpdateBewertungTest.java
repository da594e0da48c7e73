package letto.config.application;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Die Migrationen doUpdate15 (doppelte Beurteilungsarten zusammenführen), doUpdate (Arten anlegen, Tests
 * umstellen, Beurteilungsarten einfügen) und doUpdate14 (Prozentwerte umrechnen).
 */
class UpdateBewertungTest {

    private static BeurteilungsartGlobal art(String name, String abk) {
        BeurteilungsartGlobal g = new BeurteilungsartGlobal();
        g.setName(name);
        g.setAbk(abk);
        return g;
    }

    private static daten.database.Test test(int modus, BeurteilungsartGlobal mode) {
        daten.database.Test t = new daten.database.Test();
        t.setModus(modus);
        t.setMode(mode);
        return t;
    }

    @Test
    void migrationen() throws Exception {
        Schuldaten d = new Schuldaten();
        BeurteilungsartGlobal t1 = art("Test", "T"), t2 = art("Test", "T"), smue = art("SMÜ", "SMÜ");
        BeurteilungsConfig def = new BeurteilungsConfig(), lehrer = new BeurteilungsConfig();
        def.setDefaultSchema(true);
        lehrer.setUser(d.lehrer);
        def.getBeurteilungsart(t1, "Tests", true);
        def.getBeurteilungsart(smue, "SMÜ", true).setGewichtung(3);
        Beurteilung b = new Beurteilung();
        b.setBeurteilungsartGlobal(t1);
        daten.database.Test sa = test(5, t1), unbekannt = test(9, t2);
        ConfigUser cu = new ConfigUser();
        cu.setName("angezeigteBeurteilungen");
        GlobalConfig gc = new GlobalConfig();
        gc.setName("angezeigteBeurteilungen");
        Bewertungen p100 = new Bewertungen(), p42 = new Bewertungen(), p50 = new Bewertungen();
        p100.setProzent(100);
        p42.setProzent(42);
        p50.setProzent(50);
        d.speichern(t1, t2, smue, def, lehrer, b, sa, unbekannt, cu, gc, p100, p42, p50);

        UpdateBewertung.doUpdate15(d.em, d.utx);
        d.em.clear();
        assertEquals(List.of(t2.getId()), d.em.createQuery("select g.id from BeurteilungsartGlobal g where g.name = 'Test'", Integer.class).getResultList());
        assertEquals(t2.getId(), d.em.find(Beurteilung.class, b.getId()).getBeurteilungsartGlobal().getId());
        assertEquals(t2.getId(), d.em.find(daten.database.Test.class, sa.getId()).getMode().getId());

        UpdateBewertung.doUpdate(d.em, d.utx);
        d.em.clear();
        assertEquals(5, d.anzahl("BeurteilungsartGlobal"));
        BeurteilungsartGlobal hue = UpdateBewertung.find("Hausübung", d.em.createQuery("select g from BeurteilungsartGlobal g", BeurteilungsartGlobal.class).getResultList());
        assertTrue(hue.isOnline() && hue.isCheckPossible() && hue.isVisible());
        assertEquals("Schularbeit", d.em.find(daten.database.Test.class, sa.getId()).getMode().getName());
        assertEquals(t2.getId(), d.em.find(daten.database.Test.class, unbekannt.getId()).getMode().getId(), "Modus 9 bleibt");
        // jedes Schema bekommt Kopien der Vorlagen: Rechenübung aus SMÜ, Schularbeit aus Test (Gewicht 5)
        for (BeurteilungsConfig c : List.of(def, lehrer)) {
            List<Beurteilungsart> arten = d.em.find(BeurteilungsConfig.class, c.getId()).getBeurteilungsarten();
            Beurteilungsart ru = arten.stream().filter(a -> a.getBeurteilungsart().getName().equals("Rechenübung")).findFirst().get();
            Beurteilungsart s = arten.stream().filter(a -> a.getBeurteilungsart().getName().equals("Schularbeit")).findFirst().get();
            assertEquals(1.0, ru.getGewichtung());
            assertEquals(5.0, s.getGewichtung());
            assertEquals("", s.getBezeichnung());
        }
        assertEquals(0, d.anzahl("ConfigUser"));
        assertTrue(d.em.find(GlobalConfig.class, gc.getId()).getText().startsWith("[SMÜ, Test"));

        UpdateBewertung.doUpdate14(d.em, d.utx);
        d.em.clear();
        assertEquals(List.of(43.75, 50.0, 93.75), d.em.createQuery("select b.prozent from Bewertungen b order by b.prozent", Double.class).getResultList());
        assertEquals(1, d.em.createQuery("select g from BeurteilungsartGlobal g where g.name = 'Summe'").getResultList().size());
    }
}
