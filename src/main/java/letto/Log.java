/*
 * Static logging utility for the whole application. The global mode, set by setLogMode or
 * setDatabaseLogMode, decides whether Msg1 prints to the console, with or without a timestamp, and
 * whether it stores a LogMsg row. MsgFull stores a LOG entry whenever an entity manager is set,
 * whatever the mode, and returns its id so a later entry can point back to it through idPrev.
 * Database logging needs setDatabaseLogMode first, because it supplies the shared static em and
 * utx. lettoLog appends timestamped lines to fixed files under /opt/letto/logs.
 */
package letto;

import at.letto.tools.Datum;

import daten.database.LogMsg;
import daten.database.User;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.TimeZone;

import javax.persistence.EntityManager;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Loggingsystem für Lettoprojekt
 *
 */
public final class Log {

    public static enum LOGMODES {
        NOLOGGING,
        PRINT,
        PRINTTIMESTAMP,
        LOGFILE,
        DATABASE,
        PRINTandLOGFILE,
        PRINTandDATABASE
    }

    public static enum TYPE {
        NORMAL,
        PRINT,
        LOG
    }

    private static EntityManager em;
    private static UserTransaction utx;

    /**
     * Without any setter call, messages are printed with a timestamp and nothing goes to the
     * database.
     */
    private static LOGMODES mode=LOGMODES.PRINTTIMESTAMP;
    private static Method systemCPU=null;
    private static OperatingSystemMXBean osBean;

    public static void setLogMode(LOGMODES mode) {
        Log.mode = mode;
    }

    public static void setDatabaseLogMode(EntityManager em, UserTransaction utx) {
        mode=LOGMODES.DATABASE;
        Log.em = em;
        Log.utx = utx;
    }

    public static LOGMODES getLogMode() {
        return mode;
    }

    public static void Msg1(String message) {
        Msg1(message,TYPE.NORMAL);
    }

    /**
     * Left-pads with zeros without truncating: zs(7,2) gives "07" and zs(123,2) gives "123".
     */
    public static String zs(int x,int l) {
        String ret = ""+x;
        while (ret.length()<l) ret="0"+ret;
        return ret;
    }

    public static String getCurrentTime() {
        long t = System.currentTimeMillis();
        // Adds the default time zone offset to the UTC milliseconds so that the modulo steps yield
        // local wall-clock time. The hour is padded with a space, e.g. " 9:05:03.042".
        t += TimeZone.getDefault().getOffset(t);
        int ms = (int)(t%1000);
        int s = (int)((t/1000)%60);
        int m = (int)((t/60000)%60);
        int h = (int)((t/3600000)%24);
        return (h<10?" ":"")+h+":"+zs(m,2)+":"+zs(s,2)+"."+zs(ms,3);
    }

    public static void Msg1(String message, TYPE typ) {
        Msg1(message, typ,null);
    }

    public static void Msg1(String message, TYPE typ, User u) {
        Date d = new Date();
        /*
         * TODO sinnvolles logging einrichten
         * NOLOGGING { } wenn Logleven NOLOGGING
         * PRINT { } wenn Logleven PRINT oder PRINTTIMESTAMP
         * LOGFILE { } wenn Logleven LOGFILE
         * DATABASE { } wenn Logleven DATABASE
         * PRINTandLOGFILE { } wenn Logleven PRINTandLOGFILE
         * PRINTandDATABASE { } wenn Logleven PRINTandDATABASE
         */
        // Bestimmen der Ausgabe auf die Konsole
        if ((mode==LOGMODES.PRINT || mode==LOGMODES.PRINTandDATABASE || mode==LOGMODES.PRINTandLOGFILE) &&
                (typ==TYPE.NORMAL || typ==TYPE.PRINT)) {
            // Only NORMAL and PRINT messages reach the console; LOG messages are never printed.
            System.out.println(message);
        } else if (mode==LOGMODES.PRINTTIMESTAMP && (typ==TYPE.NORMAL || typ==TYPE.PRINT)) {
            System.out.println(d+" "+getCurrentTime()+" : "+message);
        }

        // Speichern der Meldung in die Datenbank
        if ((mode==LOGMODES.DATABASE || mode==LOGMODES.PRINTandDATABASE) && em!=null) {
            LogMsg m=new LogMsg(u,message,typ);
            m.setCpuLoad(getCpuLoad());
            try {
                utx.begin();
                em.persist(m);
                utx.commit();
            } catch (NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
                e.printStackTrace();
            }
        }

        // Logfiles erzeugen

        if (mode!=LOGMODES.LOGFILE && mode==LOGMODES.PRINTandLOGFILE) {
            // TODO Logfile erzeugen
        }
    }

    public static int MsgFull(String methodeName, Integer idPrev, User u, String message) {
        // Returns 0 when no entity manager is set or the transaction fails; otherwise it returns
        // the id the entity has after commit.
        int id=0;
        if (em!=null) {
            LogMsg m=new LogMsg(u,message,TYPE.LOG);
            m.setCpuLoad(getCpuLoad());
            m.setMethodName(methodeName);
            m.setIdPrev(idPrev);
            try {
                utx.begin();
                em.persist(m);
                utx.commit();
                id=m.getId();
            } catch (NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public static double getCpuLoad() {
        // The getSystemCpuLoad method is looked up once through reflection and cached in
        // systemCPU. If it is not found, systemCPU stays null, the invoke fails, -1 is returned
        // and the lookup is retried on the next call.
        if (systemCPU==null) {
            osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
            for (final Method method : com.sun.management.OperatingSystemMXBean.class.getMethods()) {
                method.setAccessible(true);
                if (method.getName().startsWith("getSystemCpuLoad") && Modifier.isPublic(method.getModifiers())) {
                    systemCPU=method;
                    break;
                }
            }
        }
        try {
            return (double)systemCPU.invoke(osBean);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Renders the full stack trace into a string instead of only the message.
     */
    public static String getExceptionMessage(Exception e){
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        e.printStackTrace(writer);
        return stringWriter.toString();
    }


    public static void lettoDatabaseLog(String msg) {
        lettoLog("logdatabase.log",msg);
    }

    public static void lettoStartstopLog(String msg) {
        lettoLog("logstartstop.log",msg);
    }

    public static void lettoLog(String logfile, String msg) {
        msg=Datum.formatDateTime(new Date())+" : "+msg;
        // Datei Öffnen
        File f=new File("/opt/letto/logs/"+logfile);
        try {
            // Errors while creating the file are ignored here; the next check decides.
            if (!f.exists()) f.createNewFile();
        } catch (Exception e) {
            // File kann net erzeugt werden
        }
        // When the file can't be written, the message goes to the console so the line is not lost.
        if (!f.exists() || !f.canWrite()) {
            // File existiert nicht oder kann net beschrieben werden
            System.out.println("Das Logfile "+f.getAbsolutePath()+" kann nicht geschrieben werden!!\n"+msg+"\n");
            return;
        }
        try {
            // The second argument opens the file in append mode, so earlier log lines are kept.
            FileWriter fw = new FileWriter(f,true);
            fw.write(msg+"\n");
            fw.close();
        } catch (Exception e) {
            // File kann net beschrieben werden
            System.out.println("Das Logfile "+f.getAbsolutePath()+" kann nicht geschrieben werden!!\n"+msg+"\n");
            return;
        }
    }

}
