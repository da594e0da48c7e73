/*
 * Tests Login against the Schuldaten fixture and an in-memory LDAP directory, and the role change
 * that lets a teacher act as a student of his class. setze is a reflection helper that other tests
 * also use to fill private fields.
 */
package letto.login;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.tools.ENCRYPT;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import daten.database.Info;
import daten.database.Schuldaten;
import daten.database.User;

import java.lang.reflect.Field;

import letto.moodle;

import org.junit.jupiter.api.Test;

public class LoginTest {

    /**
     * Looks up only fields declared in the object's own runtime class, so an inherited field
     * throws NoSuchFieldException; setAccessible allows writing private fields.
     */
    public static void setze(Object o, String feld, Object wert) throws Exception {
        Field f = o.getClass().getDeclaredField(feld);
        f.setAccessible(true);
        f.set(o, wert);
    }

    /** Anmeldung mit Datenbank-Passwort, Klartext-Passwort (root nach InitDB) und am Verzeichnis */
    @Test
    void anmelden() throws Exception {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=schule,dc=local");
        // With at most three connections, directory logins that left connections open would make
        // later directory logins fail.
        cfg.setMaxConnections(3);
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(cfg);
        ldap.add("dn: dc=schule,dc=local", "objectClass: domain", "dc: schule");
        // mayer exists in both the database and the directory with different passwords, so both
        // ways of logging in can be checked.
        ldap.add("dn: cn=mayer,dc=schule,dc=local", "objectClass: person", "cn: mayer", "sn: Mayer", "userPassword: ldap-pw");
        ldap.startListening();
        try {
            Schuldaten d = new Schuldaten();
            User root = new User();
            root.setName("root");
            root.setPasswort("klartext");
            root.setIDAbteilung(d.abteilung.getId());
            // The teacher's stored password becomes the md5falsch hash of "geheim", committed in
            // its own transaction before the other rows are saved.
            d.lehrer.setPasswort(ENCRYPT.md5falsch("geheim"));
            d.em.getTransaction().begin();
            d.em.merge(d.lehrer);
            d.em.getTransaction().commit();
            // The Info rows give Login the directory address with its listening port, and the
            // domain.
            d.speichern(root, new Info("ADServer", "localhost:" + ldap.getListenPort()), new Info("domain", "schule.local"));
            Login l = new Login();
            l.em = d.em;

            assertEquals("mayer", l.anmelden("mayer", "geheim").getName());
            // root has a department but no school, so the school must come from the department.
            assertEquals(d.schule.getId(), l.anmelden("root", "klartext").getSchule().getId(), "Schule der Abteilung");
            assertEquals("mayer", l.anmelden("mayer", "ldap-pw").getName(), "Verzeichnis");
            assertNull(l.anmelden("mayer", "falsch"));
            assertNull(l.anmelden("mayer", ENCRYPT.md5falsch("geheim")), "gespeicherter Hash ist kein Passwort");
            assertNull(l.anmelden("mayer", ""));
            assertNull(l.anmelden("huber", "ldap-pw"), "Verzeichnis prüft den eigenen Namen");
            assertNull(l.anmelden("niemand", "geheim"));
            assertEquals("mayer", l.anmelden("mayer", "ldap-pw").getName(), "Verbindungen zum Verzeichnis werden geschlossen");
            // The fixture holds exactly one school.
            assertEquals(1, l.getSchulAnzahl());
        } finally {
            ldap.shutDown(true);
        }
    }

    /** Ein Lehrer sieht das Programm als Schüler seiner Klasse */
    @Test
    void changeRole() throws Exception {
        Schuldaten d = new Schuldaten();
        Login l = new Login();
        l.em = d.em;
        moodle m = new moodle();
        // A moodle instance is put into the private field m, and the logged-in and active user are
        // set the same way, as after a login.
        setze(l, "m", m);
        User schueler = d.em.find(User.class, d.schueler.getId());
        setze(l, "loggedUser", schueler);
        setze(l, "user", schueler);
        l.startChangeRole(Login.UserModes.Schueler);
        // A student starting the change gets no ChangeRole object.
        assertNull(l.getChangeRole(), "nur für Lehrer");

        User lehrer = d.em.find(User.class, d.lehrer.getId());
        setze(l, "loggedUser", lehrer);
        setze(l, "user", lehrer);
        l.startChangeRole(Login.UserModes.Schueler);
        ChangeRole cr = l.getChangeRole();
        // The teacher's department is preselected and exactly one class is listed.
        assertEquals(d.abteilung.getId(), cr.getCurAbt().getId());
        assertEquals(1, cr.getKlassen().size());
        cr.setCurClass(cr.getKlassen().get(0));
        // changeKlasse fills the user list for the chosen class, and the first user is taken from
        // it.
        cr.changeKlasse();
        cr.setCurUser(cr.getUsers().get(0));
        // After changeUser the active user is the student while the logged-in user stays the
        // teacher, and the pending change is cleared.
        l.changeUser();
        assertEquals("huber", l.getUser().getName());
        assertEquals("mayer", l.getLoggedUser().getName());
        assertNull(l.getChangeRole());
        l.resetUser();
        // resetUser makes the logged-in teacher the active user again.
        assertEquals("mayer", l.getUser().getName());
    }
}
