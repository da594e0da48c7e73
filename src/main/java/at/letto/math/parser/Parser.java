/*
 * Turns a formula string into a tree of copied template elements: parse starts a Lauf that walks
 * the string with a position cursor, ausdruck climbs over infix operators by rank, and operand
 * picks the longest matching bracket, function or object variable before falling back to numbers
 * and plain names. Every new node gets its object from a template through objekt, which moves the
 * cursor back to the node's start on failure so the error message points there. Among equally long
 * matches the earlier registered template is kept.
 */
package at.letto.math.parser;

import at.letto.math.parser.parse.Parseable;
import lombok.Setter;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formelparser mit registrierbarer Grammatik.
 * Operanden sind Klammern, Funktionen mit Argumentliste, Objektvariablen (registrierter Name,
 * Index, ? für gesucht, fixer Wert als Block), sonstige Namen (Variable) und Zahlen (Wert);
 * Infix-Operatoren verbinden sie nach ihrem Rang. Bei mehreren passenden Namen gilt der längste.
 */
public class Parser {
    /**
     * Plain names: a letter or underscore, then letters, digits or underscores.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Numbers with optional decimals, exponent and one trailing letter plus digits, e.g. '4k7',
     * '1.5e-3' or '10µ'; a letter right after digits is read into the number, so '2x' is one
     * value.
     */
    private static final Pattern ZAHL = Pattern.compile("\\d+(\\.\\d+)?([eE][+-]?\\d+)?([A-Za-zµ]\\d*)?");
    /**
     * Index after an object name: letters, digits, underscores and an optional ?; it can match
     * empty, so lies never returns null here.
     */
    private static final Pattern INDEX = Pattern.compile("[A-Za-z0-9_]*\\??");

    /**
     * Registered templates of every kind; suche scans all of them on each lookup.
     */
    private final Vector<Element> elemente = new Vector<>();
    /** Vorlagen für die Objekte von Variablen und Werten */
    @Setter private Parseable variableClass;
    /**
     * If either prototype stays null, erzeugeObjekt returns early and those nodes simply get no
     * object.
     */
    @Setter private Parseable wertClass;

    /** Elemente der Grammatik hinzufügen */
    public void register(Element[] e) {
        // Appends in array order, which settles ties because suche keeps the first of equally long
        // matches.
        Collections.addAll(elemente, e);
    }

    public Element parse(String s) throws FormelParserException {
        // Blank input gets its own message here instead of operand's missing-operand error.
        if (s == null || s.trim().isEmpty()) throw new FormelParserException("Die Formel ist leer");
        Lauf l = new Lauf(s);
        Element e = l.ausdruck(0);
        l.leer();
        // ausdruck stops at the first text it cannot join, e.g. the ')' in 'a)', so leftover input
        // is reported here.
        if (l.pos < s.length()) throw l.fehler("unerwartetes Zeichen '" + s.charAt(l.pos) + "'");
        return e;
    }

    /** ein Durchlauf über eine Formel */
    private class Lauf {
        private final String s;
        private int pos = 0;

        Lauf(String s) { this.s = s; }

        FormelParserException fehler(String meldung) {
            // Reports a 1-based position, so pos 0 shows as Stelle 1.
            return new FormelParserException("Fehler in '" + s + "' an Stelle " + (pos + 1) + ": " + meldung);
        }

        void leer() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        /** längstes registriertes Element der Art an der aktuellen Stelle, Funktionen nur mit Klammer danach */
        <T extends Element> T suche(Class<T> art) {
            T ret = null;
            for (Element e : elemente) {
                if (!art.isInstance(e) || !s.startsWith(e.getText(), pos)) continue;
                // A function name counts only with '(' directly after it; otherwise the text is
                // left to the other operand kinds.
                if (e instanceof Function && !s.startsWith("(", pos + e.getText().length())) continue;
                // Strict > keeps the earlier of equally long matches; with '*' and '**'
                // registered, '**' wins at '**2'.
                if (ret == null || e.getText().length() > ret.getText().length()) ret = art.cast(e);
            }
            return ret;
        }

        String lies(Pattern p) {
            // region plus lookingAt anchors the match at pos instead of searching further ahead.
            Matcher m = p.matcher(s).region(pos, s.length());
            if (!m.lookingAt()) return null;
            pos = m.end();
            return m.group();
        }

        /** Operanden mit Operatoren ab dem Rang minRang verbinden */
        Element ausdruck(int minRang) throws FormelParserException {
            // Start of the left operand, so a failing operator object reports the whole span from
            // there.
            int start = pos;
            Element links = operand();
            while (true) {
                leer();
                OperatorInfix vorlage = suche(OperatorInfix.class);
                // Operators below minRang belong to an outer call, so returning hands them back to
                // it.
                if (vorlage == null || vorlage.getRang() < minRang) return links;
                pos += vorlage.getText().length();
                // Parsing the right side from rang+1 makes equal ranks bind left: in 'a-b-c' the
                // inner call stops at the second '-', giving (a-b)-c.
                Element rechts = ausdruck(vorlage.getRang() + 1);
                OperatorInfix op = (OperatorInfix) vorlage.copy();
                op.setOperanden(links, rechts);
                // Objects are built bottom-up, so the operands already carry theirs when
                // checkElement sees the operator.
                objekt(op, vorlage.getParseableObject(), start);
                links = op;
            }
        }

        Element operand() throws FormelParserException {
            leer();
            if (pos >= s.length()) throw fehler("Operand fehlt am Ende der Formel");
            int start = pos;
            Element vorlage = null;
            // The longest text across the three kinds wins; on equal length the earlier kind in
            // this list is kept.
            for (Class<? extends Element> art : List.of(Klammer.class, Function.class, ObjektVariable.class)) {
                Element e = suche(art);
                if (e != null && (vorlage == null || e.getText().length() > vorlage.getText().length())) vorlage = e;
            }
            if (vorlage instanceof Klammer) {
                pos += vorlage.getText().length();
                // Bracket content is a full expression restarting at rank 0, independent of
                // surrounding operators.
                Element arg = ausdruck(0);
                leer();
                String ende = ((Klammer) vorlage).getEnde();
                if (!s.startsWith(ende, pos)) {
                    // Moves back to the opening bracket so the message points at where it was
                    // opened.
                    pos = start;
                    throw fehler("Klammer '" + vorlage.getText() + "' wird nicht mit '" + ende + "' geschlossen");
                }
                pos += ende.length();
                Klammer k = (Klammer) vorlage.copy();
                k.setArgument(arg);
                objekt(k, vorlage.getParseableObject(), start);
                return k;
            }
            if (vorlage instanceof Function) return funktion((Function) vorlage, start);
            if (vorlage instanceof ObjektVariable) return objektVariable((ObjektVariable) vorlage);
            String t = lies(ZAHL);
            if (t != null) return objekt(new Wert(t, null), wertClass, start);
            t = lies(NAME);
            if (t != null) return objekt(new Variable(t, null), variableClass, start);
            // Only used for the message, when an operator stands where an operand is expected, as
            // in '*a'.
            OperatorInfix op = suche(OperatorInfix.class);
            if (op != null) throw fehler("Operand fehlt vor '" + op.getText() + "'");
            throw fehler("unerwartetes Zeichen '" + s.charAt(pos) + "'");
        }

        Element funktion(Function vorlage, int start) throws FormelParserException {
            // Skips the name and the '(' that suche required right after it.
            pos += vorlage.getText().length() + 1;
            Function f = (Function) vorlage.copy();
            // Each pass reads one argument as a full expression; an empty list as in 'f()' fails
            // in operand at ')'.
            while (true) {
                f.addArgument(ausdruck(0));
                leer();
                Separator sep = suche(Separator.class);
                // Any registered Separator text continues the list, not only ','.
                if (sep != null) pos += sep.getText().length();
                else if (s.startsWith(")", pos)) break;
                else if (pos >= s.length()) {
                    // Moves back to the function name so the error points at the unclosed call.
                    pos = start;
                    throw fehler("Funktion " + vorlage.getText() + "( wird nicht mit ')' geschlossen");
                } else throw fehler("',' oder ')' erwartet in " + vorlage.getText() + "(..)");
            }
            // Consumes the ')' that ended the loop.
            pos++;
            objekt(f, vorlage.getParseableObject(), start);
            return f;
        }

        Element objektVariable(ObjektVariable vorlage) throws FormelParserException {
            int start = pos;
            pos += vorlage.getText().length();
            lies(INDEX);
            // The variable text spans name and index, e.g. 'R1?' for template 'R' with input
            // 'R1?'.
            Element wert = objekt(new Variable(s.substring(start, pos), null), variableClass, start);
            Block fix = null;
            leer();
            Block b = suche(Block.class);
            if (b != null) {
                // The block ends at the next occurrence of the same delimiter, so its content
                // cannot contain it; for R1'4k7' the argument becomes 4k7.
                int ende = s.indexOf(b.getText(), pos + b.getText().length());
                if (ende < 0) throw fehler("Block " + b.getText() + " wird nicht geschlossen");
                fix = (Block) b.copy();
                fix.setArgument(s.substring(pos + b.getText().length(), ende));
                pos = ende + b.getText().length();
                objekt(fix, b.getParseableObject(), start);
            }
            ObjektVariable ov = (ObjektVariable) vorlage.copy();
            ov.setParameter(wert, fix);
            objekt(ov, vorlage.getParseableObject(), start);
            return ov;
        }

        /** Objekt zum Element von start bis pos erzeugen, Fehler des Objekts nennen diese Stelle */
        <T extends Element> T objekt(T e, Parseable vorlage, int start) throws FormelParserException {
            try {
                // Any checked or runtime failure of the object is rethrown with the source text
                // from start to pos.
                e.erzeugeObjekt(vorlage);
            } catch (FormelParserException | RuntimeException ex) {
                String teil = s.substring(start, pos);
                // Moving back before fehler makes the reported position the element's first
                // character.
                pos = start;
                throw fehler("'" + teil + "': " + ex.getMessage());
            }
            return e;
        }
    }
}
