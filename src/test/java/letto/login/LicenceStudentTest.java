/*
 * Tests student subscription licences: turning a licence into a key and back, creating keys with
 * payLicence, and applying a key to a user's subscriptions with loadLicence.
 */
package letto.login;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.LehrerKlasse;
import daten.database.Schuldaten;
import daten.database.Subscription;
import daten.database.User;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Schülerlizenzen (Abos für Kurse) */
class LicenceStudentTest {

    /**
     * Milliseconds per day as a long, so 400 * TAG (34,560,000,000) is computed in long and does
     * not overflow int.
     */
    static final long TAG = 24L * 3600 * 1000;

    @Test
    void schluesselHinUndZurueck() {
        LicenceStudent l = new LicenceStudent();
        l.setLizenzNummer("7");
        l.setZahlungsInfo("Gutschein");
        l.setVon(new java.util.Date(0));
        l.setBis(new java.util.Date(400 * TAG));
        l.setIdThema(3);
        l.setIdUser(5);
        String key = l.getKey();
        // The payment text does not appear readable in the key.
        assertFalse(key.contains("Gutschein"));
        LicenceStudent g = new LicenceStudent();
        g.load(key);
        // Equal toString output is the check that every field survived the round trip.
        assertEquals(l.toString(), g.toString());
        // Keys joined with ";" load as separate licences in order, so the second entry equals l.
        List<LicenceStudent> liste = LicenceStudent.loadLicences(key + ";" + l.getKey());
        assertEquals(2, liste.size());
        assertEquals(l.toString(), liste.get(1).toString());
    }

    @Test
    void aboKaufen() {
        User u = new User();
        u.setId(5);
        LehrerKlasse kurs = new LehrerKlasse(), anderer = new LehrerKlasse();
        kurs.setId(3);
        anderer.setId(4);
        LicenceStudent l = new LicenceStudent();
        l.load(LicenceStudent.payLicence(u, kurs, 0, 30));
        assertEquals(3, l.getIdThema());
        assertEquals(5, l.getIdUser());
        // A price of 0 yields the free-subscription text with the day count.
        assertEquals("kostenloses Abo für 30 Tage", l.getZahlungsInfo());
        // bis = von + 30 Tage (dd.MM.yyyy, Zeitumstellung erlaubt eine Stunde)
        assertEquals(30, Math.round((l.getBis().getTime() - l.getVon().getTime()) / (double) TAG));
        l.load(LicenceStudent.payLicence(u, kurs, 9.5, 10));
        // A nonzero price yields a PAYPAL text with amount and days.
        assertEquals("PAYPAL: Abo um 9.5€ für 10 Tage", l.getZahlungsInfo());
        Subscription s = new Subscription();
        s.setThema(anderer);
        u.getSubscription().add(s);
        // A subscription to another course does not stop buying this one.
        assertNotEquals("", LicenceStudent.payLicence(u, kurs, 0, 30));
        s.setThema(kurs);
        // An existing subscription to the same course makes payLicence return an empty string.
        assertEquals("", LicenceStudent.payLicence(u, kurs, 0, 30));
    }

    @Test
    void aboLaden() {
        Schuldaten d = new Schuldaten();
        User u = d.schueler;
        String key = LicenceStudent.payLicence(u, d.lk, 0, 30);
        // An extra empty subscription is added first, so the size check below shows that
        // loadLicence replaces the list instead of appending to it.
        u.getSubscription().add(new Subscription());
        LicenceStudent.loadLicence(key, u, d.em);
        assertEquals(1, u.getSubscription().size());
        Subscription s = u.getSubscription().get(0);
        assertEquals(d.lk.getId(), s.getThema().getId());
        assertSame(u, s.getUser());
        LicenceStudent.loadLicence("", u, d.em);
        // Loading an empty key clears all subscriptions.
        assertTrue(u.getSubscription().isEmpty());
    }
}
