/*
 * Checks the clients BaseLizenzCheck and BaseAdminService in two situations: against a local Java
 * program, started as a child process, that rejects requests, and against a free port with nothing
 * listening. The server address reaches the clients through the system property lizenzserver.url,
 * which each test sets and the teardown clears. Refusals appear as ungueltig, ERROR, false or
 * null, while failed connections appear as connectionerror, NOCONNECTION or CONNECTIONERROR, and
 * the license text comes back unchanged in both tests.
 */
package at.letto.lettoserver.licenseservice.impl;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.RestStatus;
import at.letto.lettolicense.dto.LicenseState;
import at.letto.lettolicense.dto.letto.SchuleDTOL;
import at.letto.lettolicense.dto.licensecheck.GetServerRestKeyResponseDTO;
import at.letto.lettolicense.dto.licensecheck.LettoServerDTO;
import at.letto.lettolicense.dto.licensecheck.LizenzCheckSchuleDTO;
import daten.database.Schule;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client des Lizenzservers gegen den ablehnenden Platzhalter aus stubs/ und ohne Server */
class LizenzserverClientTest {

    static Process platzhalter;
    static String url;

    /**
     * Binding port 0 lets the system choose a free port, and closing the socket releases it again
     * for the child process.
     */
    static int freierPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    @BeforeAll
    static void starten() throws Exception {
        int port = freierPort();
        // Uses the same JDK as the test to run the source file directly, with error output merged
        // into the stream read below.
        platzhalter = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/LizenzserverPlatzhalter.java", "" + port).redirectErrorStream(true).start();
        // Blocks until the child prints its first line, so the tests start only after it reports
        // its port.
        String zeile = new BufferedReader(new InputStreamReader(platzhalter.getInputStream())).readLine();
        assertEquals("Lizenzserver-Platzhalter auf Port " + port, zeile);
        url = "http://localhost:" + port;
    }

    @AfterAll
    static void beenden() {
        // Clearing the property keeps this URL out of later tests in the same JVM.
        platzhalter.destroy();
        System.clearProperty("lizenzserver.url");
    }

    static Schule schule() {
        Schule s = new Schule();
        s.setName("HTL Teststadt");
        s.setAnsprechpartner("Maria Mayer");
        s.setDirektor("Hans Huber");
        return s;
    }

    @Test
    void platzhalterLehntJedeAnfrageAb() {
        System.setProperty("lizenzserver.url", url);
        BaseLizenzCheck check = new BaseLizenzCheck("restkey");
        LizenzCheckSchuleDTO lizenz = check.lizenzCheckSchule("kein Schlüssel", 1, 30, 3);
        assertEquals(LicenseState.ungueltig, lizenz.getResult());
        // ein nicht lesbarer Schlüssel wird nicht "repariert"
        assertEquals("kein Schlüssel", lizenz.getLicense());
        assertFalse(check.updateServerInfo(Map.of(1, 30L), Map.of(1, 3L)));
        assertFalse(check.updateServerInfo("a", "b", "c", "d", "info", null, null));
        assertNull(check.getSchullizenzen());
        assertFalse(check.pingRestKey());
        // A fresh client still gets an info object, with an empty rest key and a message from the
        // rejecting program.
        LettoServerDTO info = new BaseLizenzCheck("restkey").getServerInfo();
        assertEquals("", info.getRestkey());
        assertTrue(info.getMsg().contains("Platzhalter"));
        GetServerRestKeyResponseDTO rk = check.getRestKey("a", "b", "c", "d", "info");
        assertEquals(GetServerRestKeyResponseDTO.RESULT.ERROR, rk.getResult());
        // Yields empty rather than the restkey passed to the constructor.
        assertEquals("", check.getRestkey());

        BaseAdminService admin = new BaseAdminService("restkey");
        assertEquals(RestStatus.ERROR, admin.getSchule(schule(), true).getReststatus().getReststatus());
        assertEquals(RestStatus.ERROR, admin.updateSchule(new SchuleDTOL()).getReststatus().getReststatus());
        // Reports NOCONNECTION for a null user even though the server is reachable.
        assertEquals(RestStatus.NOCONNECTION, admin.getUser(null, false).getReststatus().getReststatus());
    }

    @Test
    void ohneServerVerbindungsfehler() throws Exception {
        // No process listens on the newly freed port, so every call fails to connect.
        System.setProperty("lizenzserver.url", "http://localhost:" + freierPort());
        BaseLizenzCheck check = new BaseLizenzCheck("restkey");
        LizenzCheckSchuleDTO lizenz = check.lizenzCheckSchule("kein Schlüssel", 1, 30, 3);
        assertEquals(LicenseState.connectionerror, lizenz.getResult());
        assertEquals("kein Schlüssel", lizenz.getLicense());
        // Without a connection this returns null, whereas the refusing server still produced an
        // info object.
        assertNull(check.getServerInfo());
        assertFalse(check.pingRestKey());
        assertFalse(check.updateServerInfo(null, null));
        assertFalse(check.updateServerInfo("a", "b", "c", "d", "info", null, null));
        assertNull(check.getSchullizenzen());
        assertEquals(GetServerRestKeyResponseDTO.RESULT.CONNECTIONERROR, check.getRestKey("a", "b", "c", "d", "").getResult());

        BaseAdminService admin = new BaseAdminService("restkey");
        assertEquals(RestStatus.NOCONNECTION, admin.getSchule(schule(), true).getReststatus().getReststatus());
        SchuleDTOL schule = new SchuleDTOL();
        // Returns the very DTO it was given and records the status on it.
        assertSame(schule, admin.updateSchule(schule));
        assertEquals(RestStatus.NOCONNECTION, schule.getReststatus().getReststatus());
    }
}
