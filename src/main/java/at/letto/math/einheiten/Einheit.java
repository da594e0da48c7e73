package at.letto.math.einheiten;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Physikalische Einheit: Faktor auf die SI-Basiseinheiten und deren Exponenten
 * (Reihenfolge wie BASIS), dazu die Schreibweise, in der sie angegeben wurde.
 */
public class Einheit implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String[] BASIS = {"m", "kg", "s", "A", "K", "mol", "cd"};

    /** einheitenlos, Faktor 1 */
    public static final Einheit EINS = new Einheit("", 1, new int[BASIS.length]);

    private final String text;
    private final double faktor;
    private final int[] exp;

    public Einheit(String text, double faktor, int... exp) {
        this.text = text;
        this.faktor = faktor;
        this.exp = Arrays.copyOf(exp, BASIS.length);
    }

    public String getText() { return text; }

    /** Wert von 1 dieser Einheit in SI-Basiseinheiten */
    public double getFaktor() { return faktor; }

    /** Exponenten von m, kg, s, A, K, mol, cd */
    public int[] getExponenten() { return exp.clone(); }

    /** dieselbe Einheit in anderer Schreibweise */
    public Einheit mitText(String t) { return new Einheit(t, faktor, exp); }

    public Einheit mul(Einheit e) {
        int[] r = new int[BASIS.length];
        for (int i = 0; i < r.length; i++) r[i] = exp[i] + e.exp[i];
        return new Einheit(verbinde(text, "*", e.text), faktor * e.faktor, r);
    }

    public Einheit div(Einheit e) {
        int[] r = new int[BASIS.length];
        for (int i = 0; i < r.length; i++) r[i] = exp[i] - e.exp[i];
        return new Einheit(verbinde(text.isEmpty() ? "1" : text, "/", e.text), faktor / e.faktor, r);
    }

    public Einheit pow(int n) {
        int[] r = new int[BASIS.length];
        for (int i = 0; i < r.length; i++) r[i] = exp[i] * n;
        String t = text.isEmpty() || n == 1 ? text : klammer(text) + "^" + (n < 0 ? "(" + n + ")" : n);
        return new Einheit(t, Math.pow(faktor, n), r);
    }

    /** gleiche physikalische Größe (gleiche Exponenten), der Faktor zählt nicht */
    public boolean gleicheDimension(Einheit e) {
        return Arrays.equals(exp, e.exp);
    }

    /** keine Dimension und Faktor 1: das Ergebnis ist eine reine Zahl */
    public boolean isEinheitenlos() {
        return gleicheDimension(EINS) && Math.abs(faktor - 1) < 1e-12;
    }

    private static String verbinde(String a, String op, String b) {
        if (b.isEmpty()) return a;
        if (a.isEmpty()) return b;
        return klammer(a) + op + klammer(b);
    }

    private static String klammer(String t) {
        return t.matches("[^*/^ ]*") ? t : "(" + t + ")";
    }

    @Override
    public String toString() { return text; }
}
