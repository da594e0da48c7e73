package letto.imp;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.enums.Encoding;

import daten.database.*;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;

import letto.Import;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DefaultTables und InitDB auf der leeren Testdatenbank, dann der Import eines Schuljahres.
 */
class InitDBTest {
    @TempDir
    Path dir;

    /** DefaultTables nimmt die Datenbank fest als "letto": der Host-Teil der URL lenkt sie auf die Testdatenbank um. */
    private static void testdatenbank() {
        DefaultTables.database = "localhost:3306/" + System.getProperty("testdb", "letto_test") + "?allowMultiQueries=true&x=";
    }

    private Path datei(String name, Encoding enc, String... zeilen) throws Exception {
        return Files.write(dir.resolve(name), List.of(zeilen), enc == Encoding.UTF8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
    }

    private static List<String> liste(EntityManager em, String jpql) {
        return em.createQuery(jpql, String.class).getResultList();
    }

    @Test
    void initDBMitSchuljahr() throws Exception {
        LettoDatabase.initDatabase("drop-and-create-tables", "localhost", System.getProperty("testdb", "letto_test"), "<DB_PASSWORD>");
        datei("unterricht.txt", Encoding.ISO, "Klasse;Lehrer;Gegenstand", "1AHET;mayer;AM", "1AHET;mayer;D", "", "2AHET;gruber;AM", "1AHET;mayer;AM");
        datei("faecher.txt", Encoding.ISO, "Kürzel;Name", "AM;Angewandte Mathematik", "D;Deutsch", "E;Englisch");
        datei("WebuntisSchueler.txt", Encoding.UTF8, "Klasse;Familienname;Vorname;Geburtsdatum;Schülerkennzahl",
                "1AHET;Müller;Jörg;2010-03-01;", "1AHET;Huber;Hans;2010-05-02;4711", "2AHET;Huber;Hans;2010-05-02;4711");
        testdatenbank();
        InitDB.main(new String[]{dir.toString()});

        EntityManager em = LettoDatabase.em();
        em.clear();
        Schule s = em.createQuery("select s from Schule s", Schule.class).getSingleResult();
        assertEquals("999999", s.getSchulkennzahl());
        assertEquals(List.of("EL", "ET", "IF", "MB", "WI"), liste(em, "select a.kurzBezeichnung from Abteilung a where a.schule.schulkennzahl = '999999' order by a.kurzBezeichnung"));
        assertEquals(4, liste(em, "select i.name from Info i").size());
        assertEquals(5, liste(em, "select t.description from ActivityType t").size(), "tables.sql und InitDB legen dieselben Typen an");
        assertNotNull(Schuljahr.current(em));
        assertEquals(List.of("AM:Angewandte Mathematik", "D:Deutsch", "E:Englisch"),
                liste(em, "select concat(g.kuerzel, ':', g.name) from Gegenstand g order by g.kuerzel"));
        assertEquals(List.of("1AHET-AM-mayer", "1AHET-D-mayer", "2AHET-AM-gruber"), liste(em,
                "select concat(lk.klasse.name, '-', lk.gegenstand.kuerzel, '-', lk.user.name) from LehrerKlasse lk order by lk.klasse.name, lk.gegenstand.kuerzel"));
        User joerg = em.createQuery("select u from User u where u.name = 'joerg.mueller'", User.class).getSingleResult();
        assertTrue(joerg.isStudent());
        assertEquals("Jörg", joerg.getVorname());
        assertFalse(joerg.getSokratesID().isEmpty());
        assertEquals(List.of("1AHET", "2AHET"), liste(em, "select sk.klasse.name from SchuelerKlasse sk where sk.user.name = 'hans.huber' order by sk.klasse.name"));
        assertEquals("4711", liste(em, "select u.sokratesID from User u where u.name = 'hans.huber'").get(0));

        // DefaultTables ein zweites Mal: tables.sql legt keine Typen doppelt an
        DefaultTables.main(new String[0]);
        assertEquals(5, liste(LettoDatabase.em(), "select t.description from ActivityType t").size());
    }

    @Test
    void importRegeln() throws Exception {
        Schuldaten d = new Schuldaten();
        EntityManager em = d.em;
        em.getTransaction().begin();
        // ein Datum im Juli gehört zum Schuljahr, das im September davor begann
        Import.getCurrentSchuljahr(new GregorianCalendar(2031, 6, 15).getTime(), em);
        Import.getCurrentSchuljahr(new GregorianCalendar(2030, 8, 1).getTime(), em);
        // update=false ergänzt nur fehlende Namen, update=true überschreibt
        Import.importFaecher(new FileInputStream(datei("f.txt", Encoding.ISO, "K|N", "AM|Mathe", "NW|Naturwissenschaften").toFile()), em, Encoding.ISO, false, "|");
        em.getTransaction().commit();
        assertEquals(List.of("2030/31"), liste(em, "select s.name from Schuljahr s where s.von > CURRENT_DATE"));
        assertEquals(List.of("Angewandte Mathematik", "Naturwissenschaften"), liste(em, "select g.name from Gegenstand g order by g.kuerzel"));
        em.getTransaction().begin();
        Import.importFaecher(new FileInputStream(datei("f.txt", Encoding.ISO, "K;N", "AM;Mathe").toFile()), em, Encoding.ISO, true, ";");
        em.getTransaction().commit();
        assertEquals("Mathe", liste(em, "select g.name from Gegenstand g where g.kuerzel = 'AM'").get(0));
        // vorhandener Schüler: ohne update bleibt er, mit update werden Namen überschrieben
        em.getTransaction().begin();
        d.schueler.setName("hans.huber");
        em.merge(d.schueler);
        Import.importSchueler(new FileInputStream(datei("s.txt", Encoding.UTF8, "K;F;V;G", "3AHET;Huber;Hans;2008-01-01").toFile()), em, Encoding.UTF8, false, null);
        em.getTransaction().commit();
        em.clear();
        assertEquals("S123", em.find(User.class, d.schueler.getId()).getSokratesID());
        assertEquals(1, d.anzahl("SchuelerKlasse"), "bereits in der Klasse");
        em.getTransaction().begin();
        Import.importSchueler(new FileInputStream(datei("s.txt", Encoding.UTF8, "K;F;V;G", "3AHET;Huber;Hans;2008-01-01").toFile()), em, Encoding.UTF8, true, null);
        em.getTransaction().commit();
        em.clear();
        assertNotEquals("S123", em.find(User.class, d.schueler.getId()).getSokratesID());
        // fehlende Spalten brechen ab
        em.getTransaction().begin();
        ImportDatabaseException e = assertThrows(ImportDatabaseException.class, () -> Import.importUnterricht(
                new FileInputStream(datei("u.txt", Encoding.ISO, "K;L;G", "1A;mayer").toFile()), em, Encoding.ISO, false, null));
        em.getTransaction().rollback();
        assertTrue(e.getMessage().startsWith("Zeile 2"));
    }
}
