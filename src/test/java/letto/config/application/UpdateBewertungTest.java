/*
 * Checks the migration steps in the order they run, each asserting on the database state the
 * previous step left. The fixture is seeded once with two equally named grading types and a third
 * one, a default and a teacher schema, two tests, a display setting and two percentage rows.
 */
package letto.config.application;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** doUpdate15 (doppelte Arten zusammenführen), doUpdate (Arten, Tests, Beurteilungsarten), doUpdate14 (Prozente). */
class UpdateBewertungTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own fixture.
     */
    Schuldaten d = new Schuldaten();

    private BeurteilungsartGlobal art(String name) {
        BeurteilungsartGlobal g = new BeurteilungsartGlobal();
        g.setName(name);
        // The abbreviation is the first character of the name, so "SMÜ" gets "S".
        g.setAbk(name.substring(0, 1));
        return g;
    }

    private daten.database.Test test(int modus, BeurteilungsartGlobal mode) {
        daten.database.Test t = new daten.database.Test();
        t.setModus(modus);
        t.setMode(mode);
        return t;
    }

    private <T> T find(Class<T> c, int id) {
        // Clearing the persistence context makes find load the row from the database, so
        // assertions see what the migrations stored rather than cached objects.
        d.em.clear();
        return d.em.find(c, id);
    }

    @Test
    void migrationen() throws Exception {
        BeurteilungsartGlobal t1 = art("Test"), t2 = art("Test"), smue = art("SMÜ");
        BeurteilungsConfig def = new BeurteilungsConfig(), lehrer = new BeurteilungsConfig();
        def.setDefaultSchema(true);
        lehrer.setUser(d.lehrer);
        def.getBeurteilungsart(t1, "Tests", true);
        def.getBeurteilungsart(smue, "SMÜ", true).setGewichtung(3);
        daten.database.Test sa = test(5, t1), unbekannt = test(9, t2);
        ConfigUser cu = new ConfigUser();
        cu.setName("angezeigteBeurteilungen");
        Bewertungen p100 = new Bewertungen(), p42 = new Bewertungen();
        p100.setProzent(100);
        p42.setProzent(42);
        d.speichern(t1, t2, smue, def, lehrer, sa, unbekannt, cu, p100, p42);

        UpdateBewertung.doUpdate15(d.em, d.utx);
        // The duplicate with the higher id survives; with ids 4 and 7, id 7 stays and 4 + 7 − 7 =
        // 4 is the id that must be gone.
        int bleibt = Math.max(t1.getId(), t2.getId());
        assertEquals(bleibt, find(daten.database.Test.class, sa.getId()).getMode().getId());
        assertNull(find(BeurteilungsartGlobal.class, t1.getId() + t2.getId() - bleibt));

        UpdateBewertung.doUpdate(d.em, d.utx);
        assertEquals(5, d.anzahl("BeurteilungsartGlobal"));
        assertEquals("Schularbeit", find(daten.database.Test.class, sa.getId()).getMode().getName());
        assertEquals(bleibt, find(daten.database.Test.class, unbekannt.getId()).getMode().getId(), "Modus 9 bleibt");
        // doUpdate removes the "angezeigteBeurteilungen" setting.
        assertEquals(0, d.anzahl("ConfigUser"));
        // jedes Schema bekommt Kopien der Vorlagen: Rechenübung aus SMÜ (Gewicht 1), Schularbeit aus Test (Gewicht 5)
        for (BeurteilungsConfig c : List.of(def, lehrer))
            assertEquals(List.of("Rechenübung 1", "Schularbeit 5"), d.em.createQuery("select concat(a.beurteilungsart.name, ' ', a.gewichtung) from Beurteilungsart a where a.beurteilungsConfig.id = :c and a.bezeichnung = '' order by a.beurteilungsart.name", String.class).setParameter("c", c.getId()).getResultList());

        UpdateBewertung.doUpdate14(d.em, d.utx);
        // The two stored percentages 100 and 42 come back as 43.75 and 93.75, listed in ascending
        // order.
        assertEquals(List.of(43.75, 93.75), d.em.createQuery("select b.prozent from Bewertungen b order by b.prozent", Double.class).getResultList());
    }
}
