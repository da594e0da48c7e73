package letto;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.LogMsg;
import daten.database.Schuldaten;
import daten.database.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Ausgabe je Modus, Meldungen in der Datenbank und die Logdateien unter /opt/letto/logs/. */
class LogTest {
    private final PrintStream out = System.out;

    @AfterEach
    void zurueck() {
        System.setOut(out);
        Log.setLogMode(Log.LOGMODES.PRINTTIMESTAMP);
    }

    private static String ausgabe(Log.LOGMODES mode, Log.TYPE typ) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        Log.setLogMode(mode);
        Log.Msg1("Hallo", typ);
        return b.toString().trim();
    }

    @Test
    void druckModi() {
        assertEquals("Hallo", ausgabe(Log.LOGMODES.PRINT, Log.TYPE.PRINT));
        assertEquals("Hallo", ausgabe(Log.LOGMODES.PRINTandLOGFILE, Log.TYPE.NORMAL));
        assertTrue(ausgabe(Log.LOGMODES.PRINTTIMESTAMP, Log.TYPE.NORMAL).matches(".+ \\d+:\\d\\d:\\d\\d\\.\\d{4} : Hallo"));
        assertEquals("", ausgabe(Log.LOGMODES.PRINT, Log.TYPE.LOG));
        assertEquals("", ausgabe(Log.LOGMODES.NOLOGGING, Log.TYPE.NORMAL));
        assertEquals("", ausgabe(Log.LOGMODES.DATABASE, Log.TYPE.NORMAL));
    }

    @Test
    void datenbank() {
        Schuldaten d = new Schuldaten();
        User u = d.em.find(User.class, d.lehrer.getId());
        Log.setDatabaseLogMode(d.em, d.utx);
        Log.Msg1("erste", Log.TYPE.NORMAL, u);
        LogMsg erste = d.em.createQuery("select m from LogMsg m", LogMsg.class).getSingleResult();
        assertEquals("erste", erste.getMessage());
        assertEquals(Log.TYPE.NORMAL, erste.getTyp());
        assertEquals(u.getId(), erste.getUser().getId());
        Log.setLogMode(Log.LOGMODES.PRINT);
        int id = Log.MsgFull("LogTest.datenbank", erste.getId(), null, "zweite");
        assertEquals(Log.LOGMODES.DATABASE, Log.getLogMode());
        d.em.clear();
        LogMsg m = d.em.find(LogMsg.class, id);
        assertEquals("zweite", m.getMessage());
        assertEquals("LogTest.datenbank", m.getMethodName());
        assertEquals(erste.getId(), m.getIdPrev());
        assertEquals(Log.TYPE.LOG, m.getTyp());
        assertTrue(m.getCpuLoad() <= 1);
    }

    @Test
    void logdateien() throws Exception {
        File dir = new File("/opt/letto/logs");
        Assumptions.assumeTrue(dir.isDirectory() || dir.mkdirs(), "/opt/letto/logs nicht anlegbar");
        String text = UUID.randomUUID().toString();
        Log.lettoDatabaseLog(text);
        Log.lettoStartstopLog(text);
        for (String f : new String[]{"logdatabase.log", "logstartstop.log"})
            assertTrue(Files.readString(new File(dir, f).toPath()).contains(" : " + text + "\n"), f);
    }
}
