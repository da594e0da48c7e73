/*
 * Tests the per-school user counts and the student-licence reset of ConfigApplication on the
 * Schuldaten fixture. It also tests Download.checkUrl against a local socket server that answers
 * plain HTTP requests but breaks off TLS.
 */
package letto.config.application;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.ConfigUser;
import daten.database.Schuldaten;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import letto.login.LoginTest;

import org.junit.jupiter.api.Test;

class ConfigApplicationTest {

    /** Schüler und Lehrer der Schule zählen; Schülerlizenzen der Schule zurücksetzen, andere Einstellungen bleiben */
    @Test
    void zaehlenUndSchuelerlizenzen() throws Exception {
        Schuldaten d = new Schuldaten();
        ConfigApplication c = new ConfigApplication();
        // The fixture's entity manager is written into the private field by reflection, because
        // ConfigApplication is created here without one.
        LoginTest.setze(c, "em", d.em);
        assertEquals(1, c.countSchueler(d.schule.getId()));
        assertEquals(1, c.countLehrer(d.schule.getId()));
        // A school id one above the fixture's school has no users.
        assertEquals(0, c.countSchueler(d.schule.getId() + 1));

        d.speichern(config(d, d.schueler, "lizenz"), config(d, d.schueler, "sprache"), config(d, d.lehrer, "lizenz"));
        // Of the three saved settings only the student's "lizenz" row goes; the student's
        // "sprache" row and the teacher's "lizenz" row remain, hence the count of 2.
        ConfigApplication.resetStudentLicenses(d.schule.getId(), d.em, d.utx);
        assertEquals(2, d.anzahl("ConfigUser"));
        assertEquals(0, d.em.createQuery("select count(c) from ConfigUser c where c.name = 'lizenz' and c.user.isStudent = true", Long.class).getSingleResult());
    }

    /** Ein Server ohne TLS, der den Handschlag abbricht, gilt nur über HTTP als erreichbar */
    @Test
    void checkUrlOhneTls() throws Exception {
        // Port 0 lets the operating system choose a free port.
        try (ServerSocket s = new ServerSocket(0)) {
            new Thread(() -> {
                // The loop ends when the server socket closes at the end of the try block: accept
                // then throws, and the catch lets the thread finish.
                try { while (true) try (Socket k = s.accept()) {
                    byte[] b = new byte[4096];
                    k.getInputStream().read(b);   // TLS-Anfrage (0x16): Alert handshake_failure
                    // The reply depends only on the first byte read from the connection.
                    k.getOutputStream().write(b[0] == 0x16 ? new byte[]{0x15, 3, 3, 0, 2, 2, 40} : "HTTP/1.0 200 OK\r\n\r\n".getBytes());
                } } catch (IOException e) { }
            }).start();
            assertEquals(Protokoll.HTTP, Download.checkUrl("http://localhost:" + s.getLocalPort() + "/", Protokoll.HTTP_or_HTTPS));
        }
    }

    private static ConfigUser config(Schuldaten d, daten.database.User u, String name) {
        ConfigUser c = new ConfigUser();
        // Loads the user through the fixture's entity manager so the setting refers to a managed
        // entity.
        c.setUser(d.em.find(daten.database.User.class, u.getId()));
        c.setName(name);
        c.setText("x");
        return c;
    }
}
