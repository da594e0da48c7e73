package at.letto.math;

/**
 * Umwandlung von Zahlenangaben (z.B. mit SI-Vorsatz) in Werte.
 */
public class Werte {

    public static double parseWert(String wert) {
        throw new UnsupportedOperationException("offen");
    }
}
