package letto;

import at.letto.config.dto.SchuelerName;
import at.letto.config.dto.StudentImportDto;
import at.letto.config.dto.UnterrichtImportDto;
import at.letto.dto.enums.Encoding;

import daten.database.Abteilung;
import daten.database.Gegenstand;
import daten.database.Klasse;
import daten.database.LehrerKlasse;
import daten.database.SchuelerKlasse;
import daten.database.Schule;
import daten.database.Schuljahr;
import daten.database.User;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.TemporalType;

import letto.imp.ImportDatabaseException;
import letto.login.ProcessInfo;

/**
 * Import von Schuljahr, Fächern, Unterricht und Schülern aus Textdateien.
 * Die Dateien haben eine Kopfzeile und danach je Zeile einen Datensatz mit durch den Trenner
 * (meist ";") getrennten Spalten; Leerzeilen werden übersprungen. Alle Methoden laufen in der
 * Transaktion des Aufrufers, ein Fehler in einer Zeile bricht mit ImportDatabaseException ab.
 */
public class Import {

    /** legt das Schuljahr zum Datum an, wenn es fehlt */
    public static void getCurrentSchuljahr(Date datum, EntityManager em) {
        schuljahr(datum, em);
    }

    /**
     * Schuljahr, in dem das Datum liegt; fehlt es, wird es angelegt: 1. September bis 31. August,
     * Name z.B. "2025/26".
     */
    private static Schuljahr schuljahr(Date datum, EntityManager em) {
        Schuljahr sj = em.createQuery("select s from Schuljahr s where s.von <= :d and s.bis >= :d order by s.von desc", Schuljahr.class)
                .setParameter("d", datum, TemporalType.DATE).getResultStream().findFirst().orElse(null);
        if (sj != null) return sj;
        Calendar c = new GregorianCalendar();
        c.setTime(datum);
        int jahr = c.get(Calendar.MONTH) < Calendar.SEPTEMBER ? c.get(Calendar.YEAR) - 1 : c.get(Calendar.YEAR);
        sj = new Schuljahr();
        sj.setName(jahr + "/" + String.format("%02d", (jahr + 1) % 100));
        sj.setVon(new GregorianCalendar(jahr, Calendar.SEPTEMBER, 1).getTime());
        sj.setBis(new GregorianCalendar(jahr + 1, Calendar.AUGUST, 31).getTime());
        em.persist(sj);
        return sj;
    }

    /**
     * Fächer: Kürzel;Name. Neue Fächer werden angelegt, bei vorhandenen wird ein leerer Name ergänzt,
     * mit update jeder Name überschrieben.
     */
    public static void importFaecher(FileInputStream in, EntityManager em, Encoding encoding, boolean update, String trenner) throws ImportDatabaseException {
        for (String[] z : lesen(in, encoding, trenner, 2)) {
            Gegenstand g = gegenstand(z[0], em);
            if (update || g.getName().isEmpty()) g.setName(z[1]);
        }
    }

    /**
     * Unterricht: Klasse;Lehrer;Gegenstand (Klassenname, Anmeldename des Lehrers, Kürzel des Fachs).
     * Fehlende Klassen (im aktuellen Schuljahr), Lehrer und Fächer werden angelegt, danach die
     * LehrerKlasse, wenn es sie noch nicht gibt. Mit update wird ein vorhandener Benutzer zum Lehrer.
     */
    public static void importUnterricht(FileInputStream in, EntityManager em, Encoding encoding, boolean update, ProcessInfo info) throws ImportDatabaseException {
        Set<UnterrichtImportDto> unterricht = new LinkedHashSet<>();
        for (String[] z : lesen(in, encoding, ";", 3))
            unterricht.add(new UnterrichtImportDto(0, z[2], 0, z[0], 0, z[1]));
        Schule schule = schule(em);
        Schuljahr sj = schuljahr(new Date(), em);
        for (UnterrichtImportDto u : unterricht) {
            Klasse k = klasse(u.getKlasse(), sj, schule, em);
            Gegenstand g = gegenstand(u.getGegenstand(), em);
            User l = user(u.getLehrer(), schule, em);
            if (l.getId() == 0 || update) l.setIsTeacher(true);
            if (l.getId() == 0) em.persist(l);
            boolean vorhanden = !em.createQuery("select lk from LehrerKlasse lk where lk.user = :u and lk.klasse = :k and lk.gegenstand = :g", LehrerKlasse.class)
                    .setParameter("u", l).setParameter("k", k).setParameter("g", g).getResultList().isEmpty();
            if (!vorhanden) {
                LehrerKlasse lk = new LehrerKlasse();
                lk.setUser(l);
                lk.setKlasse(k);
                lk.setGegenstand(g);
                em.persist(lk);
            }
        }
    }

    /**
     * Schüler: Klasse;Familienname;Vorname;Geburtsdatum[;Schülerkennzahl]. Der Anmeldename ist
     * vorname.familienname (klein, ohne Umlaute), die fehlende Schülerkennzahl wird aus Name,
     * Geburtsdatum und Schule berechnet. Neue Schüler werden angelegt und der Klasse des aktuellen
     * Schuljahres zugeordnet; mit update werden Namen und Kennzahl vorhandener Schüler überschrieben.
     */
    public static void importSchueler(FileInputStream in, EntityManager em, Encoding encoding, boolean update, ProcessInfo info) throws ImportDatabaseException {
        Schule schule = schule(em);
        Schuljahr sj = schuljahr(new Date(), em);
        Set<StudentImportDto> schueler = new LinkedHashSet<>();
        for (String[] z : lesen(in, encoding, ";", 4)) {
            StudentImportDto s = new StudentImportDto(z[0], z.length > 4 ? z[4] : "", null, z[1], z[2], null, z[3]);
            s.defineName(SchuelerName.Vorname_Nachname);
            s.defineSchuelerkennzahl(schule.getId());
            schueler.add(s);
        }
        for (StudentImportDto s : schueler) {
            User u = user(s.getName(), schule, em);
            if (u.getId() == 0 || update) {
                u.setIsStudent(true);
                u.setVorname(s.getVorname());
                u.setNachname(s.getFamilienname());
                u.setSokratesID(s.getSchuelerkennzahl());
            }
            if (u.getId() == 0) em.persist(u);
            Klasse k = klasse(s.getKlasse(), sj, schule, em);
            boolean vorhanden = !em.createQuery("select sk from SchuelerKlasse sk where sk.user = :u and sk.klasse = :k", SchuelerKlasse.class)
                    .setParameter("u", u).setParameter("k", k).getResultList().isEmpty();
            if (!vorhanden) {
                SchuelerKlasse sk = new SchuelerKlasse();
                sk.setUser(u);
                sk.setKlasse(k);
                em.persist(sk);
            }
        }
    }

    /** Zeilen nach der Kopfzeile, in Spalten geteilt; jede braucht mindestens spalten Werte */
    private static List<String[]> lesen(FileInputStream in, Encoding encoding, String trenner, int spalten) throws ImportDatabaseException {
        List<String[]> zeilen = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in,
                encoding == Encoding.UTF8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1))) {
            r.readLine();
            String zeile;
            for (int nr = 2; (zeile = r.readLine()) != null; nr++) {
                if (zeile.isBlank()) continue;
                String[] z = zeile.split(Pattern.quote(trenner), -1);
                for (int i = 0; i < z.length; i++) z[i] = z[i].trim();
                if (z.length < spalten || z[0].isEmpty())
                    throw new ImportDatabaseException("Zeile " + nr + ": " + spalten + " Spalten erwartet: " + zeile);
                zeilen.add(z);
            }
        } catch (IOException e) {
            throw new ImportDatabaseException("Datei kann nicht gelesen werden: " + e.getMessage());
        }
        return zeilen;
    }

    /** Die Schule des Imports (die erste angelegte) */
    private static Schule schule(EntityManager em) throws ImportDatabaseException {
        return em.createQuery("select s from Schule s order by s.id", Schule.class).getResultStream().findFirst()
                .orElseThrow(() -> new ImportDatabaseException("Es ist keine Schule angelegt"));
    }

    private static Gegenstand gegenstand(String kuerzel, EntityManager em) {
        return em.createQuery("select g from Gegenstand g where g.kuerzel = :k", Gegenstand.class).setParameter("k", kuerzel)
                .getResultStream().findFirst().orElseGet(() -> {
                    Gegenstand g = new Gegenstand();
                    g.setKuerzel(kuerzel);
                    em.persist(g);
                    return g;
                });
    }

    /** Klasse des Schuljahres; eine neue gehört zur Abteilung der Schule, deren Kurzbezeichnung den Namen beendet (1AHET: ET) */
    private static Klasse klasse(String name, Schuljahr sj, Schule schule, EntityManager em) {
        return em.createQuery("select k from Klasse k where k.name = :n and k.schuljahr = :sj", Klasse.class)
                .setParameter("n", name).setParameter("sj", sj).getResultStream().findFirst().orElseGet(() -> {
                    Klasse k = new Klasse();
                    k.setName(name);
                    k.setSchuljahr(sj);
                    k.setAbteilung(Abteilung.findAbteilungenBySchule(schule.getId(), em).stream()
                            .filter(a -> !a.getKurzBezeichnung().isEmpty() && name.endsWith(a.getKurzBezeichnung())).findFirst().orElse(null));
                    em.persist(k);
                    return k;
                });
    }

    /**
     * Benutzer der Schule mit diesem Anmeldenamen (einer ohne Schule zählt wie in Login.anmelden zur Schule seiner
     * Abteilung und bekommt sie), sonst ein neuer, noch nicht gespeicherter (id 0)
     */
    private static User user(String name, Schule schule, EntityManager em) {
        return em.createQuery("select u from User u where u.name = :n and (u.schule = :s or u.schule is null"
                        + " and exists (select a from Abteilung a where a.id = u.IDAbteilung and a.schule = :s)) order by u.id", User.class)
                .setParameter("n", name).setParameter("s", schule).getResultStream().findFirst().map(u -> {
                    u.setSchule(schule);
                    return u;
                }).orElseGet(() -> {
                    User u = new User();
                    u.setName(name);
                    u.setSchule(schule);
                    return u;
                });
    }
}
