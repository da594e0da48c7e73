/*
 * Redirects System.out to compare what each log mode prints, then checks that messages stored in
 * the database are linked to a user and to a previous message, and finally checks the file log.
 * The log mode and standard output are global, so the @AfterEach method restores them after each
 * test.
 */
package letto;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.LogMsg;
import daten.database.Schuldaten;
import daten.database.User;

import java.io.*;
import java.nio.file.Files;

import org.junit.jupiter.api.*;

/** Ausgabe je Modus, Meldungen in der Datenbank, Logdateien unter /opt/letto/logs/. */
class LogTest {
    @AfterEach
    void zurueck() {
        // Writing to FileDescriptor.out puts later output back on the real console.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out)));
        Log.setLogMode(Log.LOGMODES.PRINTTIMESTAMP);
    }

    private static String ausgabe(Log.LOGMODES mode, Log.TYPE typ) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Autoflush makes the message reach the buffer before it is read.
        System.setOut(new PrintStream(b, true));
        Log.setLogMode(mode);
        Log.Msg1("Hallo", typ);
        return b.toString().trim();
    }

    @Test
    void logging() throws Exception {
        assertEquals("Hallo", ausgabe(Log.LOGMODES.PRINTandLOGFILE, Log.TYPE.PRINT));
        // PRINTTIMESTAMP puts a time in the form H:mm:ss.SSS and " : " before the message.
        assertTrue(ausgabe(Log.LOGMODES.PRINTTIMESTAMP, Log.TYPE.NORMAL).matches(".+ \\d+:\\d\\d:\\d\\d\\.\\d{3} : Hallo"));
        // Both combinations must print nothing, and joining the two outputs checks both at once.
        assertEquals("", ausgabe(Log.LOGMODES.PRINT, Log.TYPE.LOG) + ausgabe(Log.LOGMODES.NOLOGGING, Log.TYPE.NORMAL));

        Schuldaten d = new Schuldaten();
        // From here on, messages are also written to the LogMsg table through the fixture's entity
        // manager and transaction.
        Log.setDatabaseLogMode(d.em, d.utx);
        Log.Msg1("erste", Log.TYPE.NORMAL, d.em.find(User.class, d.lehrer.getId()));
        LogMsg erste = d.em.createQuery("select m from LogMsg m", LogMsg.class).getSingleResult();
        assertEquals(d.lehrer.getId(), erste.getUser().getId());
        // MsgFull returns the new message's id. Its second argument links the message to the first
        // message, and it is stored with type LOG.
        int id = Log.MsgFull("LogTest", erste.getId(), null, "zweite");
        d.em.clear();
        LogMsg m = d.em.find(LogMsg.class, id);
        assertEquals("zweite LogTest LOG", m.getMessage() + " " + m.getMethodName() + " " + m.getTyp());
        assertEquals(erste.getId(), m.getIdPrev());
        assertTrue(m.getCpuLoad() <= 1);

        File dir = new File("/opt/letto/logs");
        // If the directory can neither be found nor created, the rest is skipped instead of
        // failed.
        Assumptions.assumeTrue(dir.isDirectory() || dir.mkdirs());
        // nanoTime makes the line unique for this run. For example, ": 123" is logged as "123",
        // and the file must then contain " : 123" followed by a newline.
        String text = " : " + System.nanoTime() + "\n";
        Log.lettoDatabaseLog(text.trim().substring(2));
        assertTrue(Files.readString(new File(dir, "logdatabase.log").toPath()).contains(text));
    }
}
