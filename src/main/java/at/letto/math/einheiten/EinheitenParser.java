package at.letto.math.einheiten;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parser für physikalische Einheiten: SI-Einheiten mit Vorsatz (kOhm, mA, µF), verbunden mit * oder
 * Leerzeichen und /, Potenzen mit ^ (m/s^2, kg*m^2/s^2, s^-1), Klammern und 1 als Zähler (1/s).
 */
public class EinheitenParser {

    /** Einheiten ohne Vorsatz: Faktor und Exponenten von m, kg, s, A, K, mol, cd */
    private static final Map<String, Einheit> EINHEITEN = new LinkedHashMap<>();
    /** Vorsätze und ihre Faktoren */
    private static final Map<String, Double> VORSAETZE = new LinkedHashMap<>();

    private static void eh(String name, double faktor, int... exp) {
        EINHEITEN.put(name, new Einheit(name, faktor, exp));
    }

    static {
        eh("m", 1, 1);
        eh("g", 1e-3, 0, 1);
        eh("s", 1, 0, 0, 1);
        eh("A", 1, 0, 0, 0, 1);
        eh("K", 1, 0, 0, 0, 0, 1);
        eh("mol", 1, 0, 0, 0, 0, 0, 1);
        eh("cd", 1, 0, 0, 0, 0, 0, 0, 1);
        eh("Hz", 1, 0, 0, -1);
        eh("N", 1, 1, 1, -2);
        eh("Pa", 1, -1, 1, -2);
        eh("bar", 1e5, -1, 1, -2);
        eh("J", 1, 2, 1, -2);
        eh("Wh", 3600, 2, 1, -2);
        eh("eV", 1.602176634e-19, 2, 1, -2);
        eh("W", 1, 2, 1, -3);
        eh("VA", 1, 2, 1, -3);
        eh("var", 1, 2, 1, -3);
        eh("C", 1, 0, 0, 1, 1);
        eh("Ah", 3600, 0, 0, 1, 1);
        eh("V", 1, 2, 1, -3, -1);
        eh("Ohm", 1, 2, 1, -3, -2);
        eh("Ω", 1, 2, 1, -3, -2);
        eh("S", 1, -2, -1, 3, 2);
        eh("F", 1, -2, -1, 4, 2);
        eh("H", 1, 2, 1, -2, -2);
        eh("Wb", 1, 2, 1, -2, -1);
        eh("T", 1, 0, 1, -2, -1);
        eh("l", 1e-3, 3);
        eh("L", 1e-3, 3);
        eh("min", 60, 0, 0, 1);
        eh("h", 3600, 0, 0, 1);
        eh("d", 86400, 0, 0, 1);
        eh("rad", 1);
        eh("sr", 1);
        eh("°", Math.PI / 180);
        eh("%", 0.01);
        String[] v = {"Y", "Z", "E", "P", "T", "G", "M", "k", "h", "da", "d", "c", "m", "µ", "u", "n", "p", "f", "a", "z", "y"};
        int[] p = {24, 21, 18, 15, 12, 9, 6, 3, 2, 1, -1, -2, -3, -6, -6, -9, -12, -15, -18, -21, -24};
        for (int i = 0; i < v.length; i++) VORSAETZE.put(v[i], Math.pow(10, p[i]));
    }

    private final String text;
    private int pos;

    private EinheitenParser(String text) {
        this.text = text;
    }

    /**
     * Liest eine SI-Einheit; wirft IllegalArgumentException, wenn sie nicht gelesen werden kann
     * (auch bei leerem Text).
     */
    public static Einheit parseSIEinheit(String einheit) {
        if (einheit == null || einheit.trim().isEmpty()) throw new IllegalArgumentException("Keine Einheit angegeben");
        EinheitenParser p = new EinheitenParser(einheit.trim());
        Einheit e = p.ausdruck();
        if (p.pos < p.text.length()) throw p.fehler();
        return e.mitText(einheit.trim());
    }

    /** Einheit eines einzelnen Symbols, eventuell mit Vorsatz; null, wenn unbekannt */
    public static Einheit symbol(String s) {
        Einheit e = EINHEITEN.get(s);
        if (e != null) return e;
        for (Map.Entry<String, Double> v : VORSAETZE.entrySet()) {
            if (s.length() > v.getKey().length() && s.startsWith(v.getKey())) {
                Einheit b = EINHEITEN.get(s.substring(v.getKey().length()));
                if (b != null && !b.getText().equals("%") && !b.getText().equals("°"))
                    return new Einheit(s, v.getValue() * b.getFaktor(), b.getExponenten());
            }
        }
        return null;
    }

    private Einheit ausdruck() {
        Einheit e = faktor();
        while (true) {
            int start = pos;
            leer();
            if (pos >= text.length()) return e;
            char c = text.charAt(pos);
            if (c == '*' || c == '·') { pos++; leer(); e = e.mul(faktor()); }
            else if (c == '/') { pos++; leer(); e = e.div(faktor()); }
            else if (c == ')') { pos = start; return e; }
            else if (pos > start) e = e.mul(faktor());
            else throw fehler();
        }
    }

    private Einheit faktor() {
        Einheit e;
        if (pos >= text.length()) throw fehler();
        char c = text.charAt(pos);
        if (c == '(') {
            pos++; leer();
            e = ausdruck();
            leer();
            if (pos >= text.length() || text.charAt(pos) != ')') throw fehler();
            pos++;
        } else if (c == '1' && (pos + 1 >= text.length() || !Character.isDigit(text.charAt(pos + 1)))) {
            pos++;
            e = Einheit.EINS;
        } else {
            int start = pos;
            while (pos < text.length() && isSymbolZeichen(text.charAt(pos))) pos++;
            if (start == pos) throw fehler();
            e = symbol(text.substring(start, pos));
            if (e == null) throw new IllegalArgumentException("Unbekannte Einheit: " + text.substring(start, pos));
        }
        if (pos < text.length() && text.charAt(pos) == '^') {
            pos++;
            boolean klammer = pos < text.length() && text.charAt(pos) == '(';
            if (klammer) pos++;
            int start = pos;
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
            String zahl = text.substring(start, pos);
            if (!zahl.matches("[-+]?\\d+")) throw fehler();
            if (klammer) {
                if (pos >= text.length() || text.charAt(pos) != ')') throw fehler();
                pos++;
            }
            e = e.pow(Integer.parseInt(zahl));
        }
        return e;
    }

    static boolean isSymbolZeichen(char c) {
        return Character.isLetter(c) || c == 'Ω' || c == '°' || c == '%';
    }

    private void leer() {
        while (pos < text.length() && text.charAt(pos) == ' ') pos++;
    }

    private IllegalArgumentException fehler() {
        return new IllegalArgumentException("Einheit nicht lesbar bei Stelle " + (pos + 1) + ": " + text);
    }
}
