package at.letto.math;

/**
 * Umwandlung von Zahlenangaben (z.B. mit SI-Vorsatz) in Werte.
 */
public class Werte {

    /** SI-Vorsätze und ihre Zehnerpotenzen */
    private static final String VORSAETZE = "fpnuµmkMGT";
    private static final int[] EXPONENT = {-15, -12, -9, -6, -6, -3, 3, 6, 9, 12};

    /**
     * Liest eine Zahl, auch mit SI-Vorsatz am Ende oder an der Stelle des Kommas:
     * 4k7 = 4700, 100n = 1e-7, 2.2k = 2200, 1M = 1e6
     */
    public static double parseWert(String wert) {
        String s = wert.trim().replace(',', '.');
        for (int i = 1; i < s.length(); i++) {
            int p = VORSAETZE.indexOf(s.charAt(i));
            if (p < 0) continue;
            String vor = s.substring(0, i), nach = s.substring(i + 1);
            if (!nach.isEmpty() && (vor.contains(".") || !nach.matches("\\d+")))
                throw new NumberFormatException("Ungültiger Wert: " + wert);
            return Double.parseDouble((nach.isEmpty() ? vor : vor + "." + nach) + "E" + EXPONENT[p]);
        }
        return Double.parseDouble(s);
    }
}
