/*
 * Runs each query of ConfigImportRepository against one Schuldaten database shared by all tests
 * through static fields set in @BeforeAll, which also stores one named Activity for the teacher
 * class. The tests compare counts, names and ids. They check empty results by shifting an id by
 * one or by passing the previous school year. Rows added in lehrerKlasseGegenstand stay in the
 * shared database for any test that runs after it.
 */
package at.letto.config;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.config.dto.AbteilungDto;
import at.letto.config.dto.KlasseImportDto;
import at.letto.config.dto.LkDto;

import daten.database.Activity;
import daten.database.Schuldaten;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Alle Abfragen des Konfigurations-Imports gegen die Testschule (eine Klasse 3AHET im aktuellen Schuljahr,
 * Lehrerin mayer mit Gegenstand AM und einer Activity, Schüler huber).
 */
class ConfigImportRepositoryTest {
    static Schuldaten d;
    static ConfigImportRepository repo;
    /**
     * Ids of the test school and the current school year, passed to most queries.
     */
    static int schule, sj;

    @BeforeAll
    static void daten() {
        d = new Schuldaten();
        Activity a = new Activity();
        a.setName("SA1");
        a.setLehrerKlasse(d.lk);
        d.speichern(a);
        repo = new ConfigImportRepository(d.em, d.utx);
        schule = d.schule.getId();
        sj = d.schuljahr.getId();
    }

    @Test
    void gegenstaende() {
        int id = d.gegenstand.getId();
        assertEquals("AM", repo.findGegenstand(id).get().getKuerzel());
        // Only one subject is stored, as findGegenstaendeAll confirms, so id + 1 matches nothing.
        assertTrue(repo.findGegenstand(id + 1).isEmpty());
        assertEquals(1, repo.findGegenstaende(Set.of(id)).size());
        assertEquals(1, repo.findGegenstaendeAll().size());
        // Of AM and D only AM exists, so one row comes back; an empty set returns none.
        assertEquals(1, repo.findGegenstaendeByKuerzel(Set.of("AM", "D")).size());
        assertTrue(repo.findGegenstaendeByKuerzel(Set.of()).isEmpty());
        assertEquals("Angewandte Mathematik", repo.findGegenstaendeDto(Set.of(id)).get(0).getName());
        assertEquals(id, repo.findGegenstaendeAllDto().get(0).getId());
        assertEquals("AM", repo.findGegenstaendeSchuleDto(schule).get(0).getKuerzel());
        assertTrue(repo.findGegenstaendeSchuleDto(schule + 1).isEmpty());
        // Returns just the names that exist, so D is dropped.
        assertEquals(List.of("AM"), repo.findExistingGegenstandNames(Set.of("AM", "D")));
    }

    @Test
    void schuleAbteilungSchultyp() {
        int abt = d.abteilung.getId();
        assertEquals("HTL Teststadt", repo.findSchule(schule).get().getName());
        assertEquals("ET", repo.findAbteilung(abt).get().getKurzBezeichnung());
        assertEquals(1, repo.findAbteilungen(Set.of(abt)).size());
        // Abbreviation lookups are limited to one school: the same ET under schule + 1 finds
        // nothing.
        assertEquals(1, repo.findAbteilungenByAbk(Set.of("ET"), schule).size());
        assertTrue(repo.findAbteilungenByAbk(Set.of("ET"), schule + 1).isEmpty());
        assertEquals(abt, repo.findAbteilungenSchule(schule).get(0).getId());
        AbteilungDto dto = repo.findAbteilungDto(abt).get();
        assertEquals("Elektrotechnik", dto.getName());
        assertEquals(schule, dto.getIdSchule());
        assertEquals(1, repo.findAbteilungenDtoSchule(schule).size());
        assertEquals("HTL", repo.findSchultypDtosForSchule(schule).get(0).getTyp());
        assertEquals(d.schultyp.getId(), repo.findSchultypForSchule(schule).get(0).getId());
        assertEquals(1, repo.findLehrplaene(Set.of(d.lehrplan.getId())).size());
    }

    @Test
    void schuljahrUndKlassen() {
        int k = d.klasse.getId();
        // Yields the previous year's id; the previous year itself has no predecessor and returns
        // empty.
        assertEquals(d.vorjahr.getId(), repo.findLastSchuljahrId(sj).get());
        assertTrue(repo.findLastSchuljahrId(d.vorjahr.getId()).isEmpty());
        assertEquals("2025/26", repo.findSchuljahr(sj).get().getName());
        // The current date falls into the current school year, while the epoch matches none and
        // gives 0 instead of an empty result.
        assertEquals(sj, repo.findIdSchuljahr(new Date()));
        assertEquals(0, repo.findIdSchuljahr(new Date(0)));
        assertEquals(k, repo.findKlassen(sj, schule).get(0).getId());
        assertTrue(repo.findKlassen(d.vorjahr.getId(), schule).isEmpty());
        assertEquals(1, repo.findKlassen(Set.of(k)).size());
        KlasseImportDto dto = repo.findKlassenDto(sj, schule).get(0);
        assertEquals("3AHET", dto.getName());
        assertEquals("ET", dto.getAbteilung());
        assertEquals("HTL", dto.getSchultyp());
        assertEquals(11, dto.getSchulstufe());
        assertEquals(List.of("3AHET"), repo.findExistingKlassenNames(Set.of("3AHET", "4AHET"), sj));
        assertEquals(k, repo.findExistingKlassen(Set.of("3AHET"), sj).get(0).getId());
        // The pattern is not a plain prefix of the class name: E% finds the class, whose name
        // starts with a digit, while E finds nothing.
        assertEquals(List.of("3AHET"), repo.findKlassenNames(sj, schule, "E%"));
        assertTrue(repo.findKlassenNames(sj, schule, "E").isEmpty());
        assertEquals(d.lk.getId(), repo.findLehrerKlasse(sj, schule).get(0).getId());
        assertEquals(d.sk.getId(), repo.findSchuelerKlassen(sj, schule).get(0).getId());
    }

    @Test
    void benutzer() {
        assertEquals("mayer", repo.findUser(d.lehrer.getId()).get().getName());
        // nur Lehrer zählen als vorhandene Lehrernamen
        assertEquals(List.of("mayer"), repo.findExistingLehrerNames(Set.of("mayer", "huber"), schule));
        // Unlike the teacher-name check above, this lookup returns both users, and only within the
        // given school.
        assertEquals(2, repo.findUsersByName(Set.of("mayer", "huber"), schule).size());
        assertTrue(repo.findUsersByName(Set.of("mayer"), schule + 1).isEmpty());
        assertEquals("huber", repo.findUsersBySokratesId(Set.of("S123"), schule).get(0).getName());
        assertEquals("mayer", repo.findLehrerBySchule(schule).get(0).getName());
        assertEquals("huber", repo.findSchuelerBySchule(schule).get(0).getName());
        assertEquals(2, repo.findUsersById(Set.of(d.lehrer.getId(), d.schueler.getId())).size());
        // Both user lookups match name fragments, and an empty fragment returns both users.
        assertEquals("mayer", repo.findUserByName("ma", schule).get(0).getName());
        assertEquals(List.of("huber"), repo.findUserNamesByName("hu", schule));
        assertEquals(2, repo.findUserNamesByName("", schule).size());
    }

    @Test
    void lehrerKlasseGegenstand() {
        // One row per teacher class of the matched teacher, with counts of its activities and
        // assessments; the first count is 1 from the Activity stored in setup.
        List<LkDto> l = repo.findUserKlasseGegenstand("may", schule, sj);
        assertEquals(1, l.size());
        LkDto lk = l.get(0);
        assertEquals("3AHET", lk.getKlasse());
        assertEquals("AM", lk.getKuerzel());
        assertEquals("Mayer", lk.getNachname());
        assertEquals(1L, lk.getAnzahlActivities());
        assertEquals(0L, lk.getAnzahlBeurteilungen());
        assertTrue(repo.findUserKlasseGegenstand("may", schule, d.vorjahr.getId()).isEmpty());
        // zweite Activity und eine Beurteilung: jede wird einmal gezählt
        Activity a2 = new Activity();
        a2.setLehrerKlasse(d.lk);
        daten.database.Beurteilung b = new daten.database.Beurteilung();
        b.setLehrerKlasse(d.lk);
        d.speichern(a2, b);
        lk = repo.findUserKlasseGegenstand("may", schule, sj).get(0);
        // Counting each table separately gives 2 and 1, whereas a join multiplying the rows would
        // report 2 and 2.
        assertEquals(List.of(2L, 1L), List.of(lk.getAnzahlActivities(), lk.getAnzahlBeurteilungen()));
    }
}
