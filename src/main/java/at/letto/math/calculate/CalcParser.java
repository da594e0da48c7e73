/*
 * Reads an expression with a single cursor, pos, shared by all the mutually recursive methods.
 * Each level peeks with naechstes, which skips whitespace first, then consumes what it recognises
 * and returns a CalcErgebnis node. lese insists that the whole text is used up. Every failure is
 * an IllegalArgumentException whose message gives a 1-based position.
 */
package at.letto.math.calculate;

import at.letto.math.Werte;
import at.letto.math.einheiten.Einheit;
import at.letto.math.einheiten.EinheitenParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Liest einen Ausdruck für CalcErgebnis.parse (rekursiver Abstieg):
 * summe = produkt {(+|-) produkt}, produkt = unaer {(*|/) unaer}, unaer = (-|+) unaer | potenz,
 * potenz = atom [^ unaer], atom = Zahl [Einheit] | "Text" | Name | ( summe ) | [ Liste ].
 */
class CalcParser {
    /**
     * Hex (0x) and binary (0b) are tried before decimals, so "0x1F" is not read as 0. Both "5."
     * and ".5" count as decimals.
     */
    private static final Pattern ZAHL = Pattern.compile("0x[0-9a-fA-F]+|0b[01]+|(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");
    /** Kurzschreibweise mit SI-Vorsatz direkt nach der Zahl: 4k7, 100n, 2.2k */
    private static final Pattern VORSATZ = Pattern.compile("[fpnuµmkMGT]\\d*(?![\\w.µΩ°%])");
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * This is a generous candidate for unit text: it starts with a letter, Ω, ° or % and may run
     * on through digits, ^, *, /, parentheses, spaces, hyphens and the middle dot. zahl then
     * shortens it until it parses.
     */
    private static final Pattern EINHEIT = Pattern.compile("[\\p{L}Ω°%][\\p{L}Ω°%\\d^*/() \\-·]*");

    private final String text;
    private int pos;

    CalcParser(String text) {
        if (text == null) throw new IllegalArgumentException("Kein Ausdruck angegeben");
        this.text = text;
    }

    CalcErgebnis lese() {
        leer();
        if (pos >= text.length()) throw fehler("Kein Ausdruck angegeben");
        CalcErgebnis e = summe();
        leer();
        // For example, "2 3" stops here at the '3', because a bare digit after a number is neither
        // a unit nor an operator.
        if (pos < text.length()) throw fehler("Unerwartetes Zeichen '" + text.charAt(pos) + "'");
        return e;
    }

    private CalcErgebnis summe() {
        CalcErgebnis e = produkt();
        // The loop builds left-associative nodes, so 1-2-3 becomes (1-2)-3.
        for (char c; (c = naechstes()) == '+' || c == '-'; ) {
            pos++;
            e = new CalcOperation(c, e, produkt());
        }
        return e;
    }

    private CalcErgebnis produkt() {
        CalcErgebnis e = unaer();
        for (char c; (c = naechstes()) == '*' || c == '/'; ) {
            pos++;
            e = new CalcOperation(c, e, unaer());
        }
        return e;
    }

    private CalcErgebnis unaer() {
        char c = naechstes();
        if (c == '+') { pos++; return unaer(); }
        if (c != '-') return potenz();
        pos++;
        CalcErgebnis e = unaer();
        // Negative literals are folded at once, so -5 becomes CalcDouble(-5). Because unaer sits
        // above potenz, -2^2 becomes '~' over 2^2, which is -4.
        if (e instanceof CalcDouble) return new CalcDouble(-((CalcDouble) e).getWert());
        if (e instanceof CalcPhysical) return new CalcPhysical(-((CalcPhysical) e).getWert(), ((CalcPhysical) e).getEinheit());
        return new CalcOperation('~', e, null);
    }

    private CalcErgebnis potenz() {
        CalcErgebnis e = atom();
        // The exponent is read with unaer, so 2^-1 works and 2^3^2 groups as 2^(3^2).
        if (naechstes() == '^') {
            pos++;
            e = new CalcOperation('^', e, unaer());
        }
        return e;
    }

    private CalcErgebnis atom() {
        char c = naechstes();
        Matcher m;
        if (c == '(') {
            pos++;
            CalcErgebnis e = summe();
            erwarte(')');
            return e;
        }
        if (c == '[') return matrix();
        if (c == '"') {
            // A string runs to the next quote, and no escape is recognised.
            int ende = text.indexOf('"', pos + 1);
            if (ende < 0) throw fehler("Fehlendes Anführungszeichen");
            String s = text.substring(pos + 1, ende);
            pos = ende + 1;
            return new CalcString(s);
        }
        if ((m = ZAHL.matcher(text).region(pos, text.length())).lookingAt()) {
            pos = m.end();
            return zahl(m.group());
        }
        if ((m = NAME.matcher(text).region(pos, text.length())).lookingAt()) {
            pos = m.end();
            return new CalcVariable(m.group());
        }
        throw fehler(pos < text.length() ? "Unerwartetes Zeichen '" + c + "'" : "Unerwartetes Ende");
    }

    /** Zahl, eventuell mit SI-Vorsatz (4k7) oder mit Einheit (4.7 kOhm) */
    private CalcErgebnis zahl(String z) {
        // Hex and binary take no unit or prefix. A value too large for long throws
        // NumberFormatException, which is an IllegalArgumentException.
        if (z.startsWith("0x")) return new CalcDouble(Long.parseLong(z.substring(2), 16));
        if (z.startsWith("0b")) return new CalcDouble(Long.parseLong(z.substring(2), 2));
        double w = Double.parseDouble(z);
        // pos is saved so the whitespace skipped while looking for a unit can be given back if no
        // unit is found.
        int start = pos;
        leer();
        Matcher m = EINHEIT.matcher(text).region(pos, text.length());
        if (m.lookingAt()) {
            // die längste lesbare Einheit nehmen
            for (int ende = m.end(); ende > pos; ende--) {
                try {
                    Einheit e = EinheitenParser.parseSIEinheit(text.substring(pos, ende));
                    pos = ende;
                    return new CalcPhysical(w, e);
                } catch (IllegalArgumentException ex) {
                    // kürzer versuchen
                }
            }
        }
        pos = start;
        // The SI shorthand is only tried when no unit fits. So "4k7" and "100n" reach this point,
        // where "k7" and "n" are not units. "5m", however, is read as 5 metres above.
        if ((m = VORSATZ.matcher(text).region(pos, text.length())).lookingAt()) {
            pos = m.end();
            // The number text and the prefix text are joined and handed to Werte.parseWert.
            return new CalcDouble(Werte.parseWert(z + m.group()));
        }
        return new CalcDouble(w);
    }

    private CalcErgebnis matrix() {
        pos++;
        List<CalcErgebnis[]> zeilen = new ArrayList<>();
        List<CalcErgebnis> zeile = new ArrayList<>();
        // The first non-blank character after '[' decides the shape. [[1,2],[3,4]] is read row by
        // row, and [1,2,3] becomes a single row. Once rows are expected, every entry must be a
        // bracketed row.
        boolean mitZeilen = naechstes() == '[';
        if (naechstes() != ']') {
            do {
                if (mitZeilen) {
                    if (naechstes() != '[') throw fehler("Zeile der Matrix erwartet");
                    CalcMatrix z = (CalcMatrix) matrix();
                    // Every row must have as many columns as the first row.
                    if (!zeilen.isEmpty() && z.getSpalten() != zeilen.get(0).length) throw fehler("Zeilen verschieden lang");
                    zeilen.add(z.getZeilen() == 0 ? new CalcErgebnis[0] : zeileVon(z));
                } else zeile.add(summe());
            } while (naechstes() == ',' && ++pos > 0);
        }
        erwarte(']');
        if (!mitZeilen) zeilen.add(zeile.toArray(new CalcErgebnis[0]));
        return new CalcMatrix(zeilen.toArray(new CalcErgebnis[0][]));
    }

    private static CalcErgebnis[] zeileVon(CalcMatrix z) {
        CalcErgebnis[] r = new CalcErgebnis[z.getSpalten()];
        for (int s = 0; s < r.length; s++) r[s] = z.get(0, s);
        return r;
    }

    private char naechstes() {
        leer();
        // At the end of the text it returns 0, which matches no operator, so every loop stops.
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void erwarte(char c) {
        if (naechstes() != c) throw fehler("'" + c + "' erwartet");
        pos++;
    }

    private void leer() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private IllegalArgumentException fehler(String meldung) {
        return new IllegalArgumentException(meldung + " bei Stelle " + (pos + 1) + " in: " + text);
    }
}
