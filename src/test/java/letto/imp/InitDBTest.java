/*
 * Runs the database setup end to end on a freshly created test database, from import files in a
 * temporary directory. It then checks schools, departments, subjects, teacher assignments, classes
 * and students. A second test checks the school-year lookup and the column check of the subject
 * import inside a transaction that is rolled back.
 */
package letto.imp;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.enums.Encoding;

import daten.database.*;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import javax.persistence.EntityManager;

import letto.Import;

import org.junit.jupiter.api.io.TempDir;

/** InitDB mit Import-Verzeichnis auf der leeren Testdatenbank, DefaultTables ein zweites Mal, Import-Regeln. */
class InitDBTest {
    @TempDir
    Path dir;

    /**
     * Writes the lines into the temporary directory and opens the file; names starting with "W"
     * are written as UTF-8, all others as ISO-8859-1.
     */
    private FileInputStream datei(String name, String... zeilen) throws Exception {
        return new FileInputStream(Files.write(dir.resolve(name), List.of(zeilen), name.startsWith("W") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1).toFile());
    }

    private static List<String> liste(EntityManager em, String jpql) {
        return em.createQuery(jpql, String.class).getResultList();
    }

    @org.junit.jupiter.api.Test
    void initDB() throws Exception {
        String db = "letto_test";
        LettoDatabase.initDatabase("drop-and-create-tables", "localhost", db, "<DB_PASSWORD>");
        // The input holds a blank line and a repeated "1AHET;mayer;AM" row, and the three
        // assignments asserted below show that neither adds a row.
        datei("unterricht.txt", "Klasse;Lehrer;Gegenstand", "1AHET;mayer;AM", "", "2AHET;gruber;AM", "1AHET;mayer;AM", "1X;l-user1;AM");
        datei("faecher.txt", "Kürzel;Name", "AM;Angewandte Mathematik", "D;Deutsch");
        // Jörg Müller has no Schülerkennzahl, while Hans Huber appears in two classes with the
        // same number.
        datei("WebuntisSchueler.txt", "Klasse;Familienname;Vorname;Geburtsdatum;Schülerkennzahl",
                "1AHET;Müller;Jörg;2010-03-01;", "1AHET;Huber;Hans;2010-05-02;4711", "2AHET;Huber;Hans;2010-05-02;4711");
        // DefaultTables nimmt fest die Datenbank "letto": der Host-Teil der URL lenkt auf die Testdatenbank um
        DefaultTables.database = "localhost:3306/" + db + "?allowMultiQueries=true&x=";
        InitDB.main(new String[]{dir.toString()});
        // DefaultTables runs again here, and the Schule, Info and ActivityType counts below show
        // that this second run adds no rows.
        DefaultTables.main(new String[0]);

        EntityManager em = LettoDatabase.em();
        assertEquals(List.of("EL", "ET", "IF", "MB", "WI"), liste(em, "select a.kurzBezeichnung from Abteilung a where a.schule.schulkennzahl = '999999' order by a.kurzBezeichnung"));
        assertEquals(List.of(1L, 4L, 5L), List.of(d(em, "Schule"), d(em, "Info"), d(em, "ActivityType")));
        // After setup, Schuljahr.current must find a school year.
        assertNotNull(Schuljahr.current(em));
        assertEquals(List.of("AM:Angewandte Mathematik", "D:Deutsch"), liste(em, "select concat(g.kuerzel, ':', g.name) from Gegenstand g order by g.kuerzel"));
        assertEquals(List.of("1AHET-AM-mayer", "1X-AM-l-user1", "2AHET-AM-gruber"), liste(em,
                "select concat(lk.klasse.name, '-', lk.gegenstand.kuerzel, '-', lk.user.name) from LehrerKlasse lk order by lk.klasse.name"));
        // der Lehrer aus InitDB (ohne Schule, Abteilung ET) bekommt die Schule, keine zweite Zeile; neue Klassen die Abteilung ihres Namens
        assertEquals(List.of("999999"), liste(em, "select coalesce(s.schulkennzahl, '-') from User u left join u.schule s where u.name = 'l-user1'"));
        assertEquals(List.of("1AHET:ET", "2AHET:ET"), liste(em, "select concat(k.name, ':', k.abteilung.kurzBezeichnung) from Klasse k order by k.name"));
        // The class 1X gets no department.
        assertEquals(1L, em.createQuery("select count(k) from Klasse k where k.name = '1X' and k.abteilung is null", Long.class).getSingleResult());
        // For Jörg the expected ID is the base-36 value of the umlaut-free name, followed by the
        // birth date digits and a 1; Huber keeps 4711 in both classes.
        assertEquals(List.of("1AHET-hans.huber-4711", "1AHET-joerg.mueller-" + new java.math.BigInteger("joergmueller201003011", 36), "2AHET-hans.huber-4711"), liste(em,
                "select concat(sk.klasse.name, '-', sk.user.name, '-', sk.user.sokratesID) from SchuelerKlasse sk where sk.user.isStudent = true order by sk.klasse.name, sk.user.name"));
    }

    /**
     * Counts all rows of the entity named e.
     */
    private static long d(EntityManager em, String e) {
        return em.createQuery("select count(x) from " + e + " x", Long.class).getSingleResult();
    }

    @org.junit.jupiter.api.Test
    void importRegeln() throws Exception {
        EntityManager em = new Schuldaten().em;
        // The import calls run in a transaction that is rolled back, so the school year they
        // create does not persist.
        em.getTransaction().begin();
        // Juli gehört zum Schuljahr ab dem September davor
        Import.getCurrentSchuljahr(new GregorianCalendar(2031, 6, 15).getTime(), em);
        // GregorianCalendar months count from 0, so 6 is July and 8 is September; both dates
        // resolve to the same school year, so only one future year exists.
        Import.getCurrentSchuljahr(new GregorianCalendar(2030, 8, 1).getTime(), em);
        assertEquals(List.of("2030/31"), liste(em, "select s.name from Schuljahr s where s.von > CURRENT_DATE"));
        Exception e = assertThrows(ImportDatabaseException.class, () -> Import.importFaecher(datei("f", "K|N", "AM|Mathe", "D"), em, Encoding.ISO, false, "|"));
        em.getTransaction().rollback();
        assertEquals("Zeile 3: 2 Spalten erwartet: D", e.getMessage());
    }
}
