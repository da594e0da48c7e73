/*
 * Formats dates as dd.MM.yyyy, optionally with 24-hour time, in the JVM's default time zone.
 */
package at.letto.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Datum {

    public static String formatDateTime(Date d) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(d);
    }

    public static String formatSimple(Date d) {
        return new SimpleDateFormat("dd.MM.yyyy").format(d);
    }
}
