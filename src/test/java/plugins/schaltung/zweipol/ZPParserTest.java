/*
 * Checks the circuit parser by parsing circuit strings and comparing the resulting tree, the list
 * of components, their values and flags, and the error messages for bad input. The helper baum
 * renders a tree as text, bauteile collects its components through calcBauteilListe, and fehler
 * returns the message of a failed parse. Besides ZPParser, the tests run GSParser for
 * direct-current parts such as diodes and WSParser for alternating-current circuits.
 */
package plugins.schaltung.zweipol;

import org.junit.jupiter.api.Test;
import plugins.schaltung.elektrotechnik.GSSchaltung;
import plugins.schaltung.elektrotechnik.Schaltung;
import plugins.schaltung.elektrotechnik.WSSchaltung;

import java.util.Hashtable;
import java.util.Vector;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class ZPParserTest {

    /** Aufbau als Text: Typ der Gruppe mit ihren Teilen, Bauteile mit Namen */
    static String baum(Zweipol z) {
        // A node without children prints only its name; otherwise its type is followed by its
        // children, rendered recursively and joined inside brackets. For example, "R1+(R2||C1)"
        // becomes SERIE[R1,PARALLEL[R2,C1]].
        if (z.Z.isEmpty()) return z.name;
        return z.type + z.Z.stream().map(ZPParserTest::baum).collect(Collectors.joining(",", "[", "]"));
    }

    static Vector<Zweipol> bauteile(Zweipol z) {
        Vector<Zweipol> ret = new Vector<>();
        // calcBauteilListe fills the given vector; the tests expect the components in the order
        // they are written.
        z.calcBauteilListe(ret);
        return ret;
    }

    static String fehler(ZPParser p, String s) {
        // Any exception type passes; only its message is returned, so the tests can look for text
        // fragments with contains.
        return assertThrows(Exception.class, () -> p.parseZweipol(s)).getMessage();
    }

    @Test
    void parseZweipol() throws Exception {
        ZPParser p = new ZPParser();
        assertEquals("SERIE[R1,R2,R3]", baum(p.parseZweipol("R1+R2+R3")));
        assertEquals("SERIE[R1,PARALLEL[R2,C1]]", baum(p.parseZweipol("R1+(R2||C1)")));
        assertEquals("PARALLEL[R1,R2,R3]", baum(p.parseZweipol("Par(R1,R2,R3)")));
        assertEquals("BRUECKE[R1,R2,R3,R4,R5]", baum(p.parseZweipol("B(R1, R2, R3, R4, R5)")));
        Zweipol b = p.parseZweipol("BS(R1,L1)");
        assertEquals("BRUECKE[R1,L1,L1,L1,L1]", baum(b));
        // BS(R1,L1) puts four copies of L1 into the bridge, and each copy must be its own object
        // with its own parser element, so changing one copy leaves the others alone.
        assertNotSame(b.Z.get(1), b.Z.get(2));
        assertNotSame(((ZPObjektVariable) b.Z.get(1)).getParserElement(), ((ZPObjektVariable) b.Z.get(2)).getParserElement());
        assertEquals("Ser1", p.parseZweipol("R1+R2").name);
    }

    @Test
    void rangordnungUndKlammern() throws Exception {
        ZPParser p = new ZPParser();
        // The operators * and | bind tighter than +, so R2*R3 forms a parallel group that is then
        // put in series with R1.
        assertEquals("SERIE[R1,PARALLEL[R2,R3]]", baum(p.parseZweipol("R1+R2*R3")));
        assertEquals("SERIE[PARALLEL[R1,R2],R3]", baum(p.parseZweipol("R1|R2+R3")));
        assertEquals("PARALLEL[SERIE[R1,R2],R3]", baum(p.parseZweipol("(R1+R2)*R3")));
        assertEquals("SERIE[R1,PARALLEL[R2,R3]]", baum(p.parseZweipol("R1+R2.*.R3")));
        // Nested parentheses and a nested Par group are flattened into one PARALLEL node with four
        // members.
        assertEquals("PARALLEL[R1,R2,R3,R4]", baum(p.parseZweipol("((R1*R2))||Par(R3,R4)")));
        assertEquals("SERIE[R1,R2,PARALLEL[R3,SERIE[R4,R5]]]", baum(p.parseZweipol("Ser(R1+R2, R3*(R4+R5))")));
    }

    @Test
    void namenIndexUndWerte() throws Exception {
        ZPParser p = new ZPParser();
        Vector<Zweipol> bt = bauteile(p.parseZweipol("UWR1+UW2+U3+LL4"));
        assertEquals("UWR1 UW2 U3 LL4", bt.stream().map(z -> z.name).collect(Collectors.joining(" ")));
        assertTrue(bt.get(0) instanceof ZPParser.ZPUwR && bt.get(1) instanceof ZPParser.ZPUw && bt.get(2) instanceof ZPParser.ZPU);
        assertTrue(bt.get(3) instanceof ZPLL);

        // A bare R gets index 2 here, the one not taken by R1 or R3, and a bare C gets C1. The
        // trailing ? marks R3 as the sought value.
        Zweipol z = p.parseZweipol("R+R1+R3?+C+Ra");
        bt = bauteile(z);
        assertEquals("R2 R1 R3 C1 Ra", bt.stream().map(x -> x.name).collect(Collectors.joining(" ")));
        assertEquals("2", ((ZPObjektVariable) bt.get(0)).getIndex());
        assertTrue(((ZPObjektVariable) bt.get(2)).isGesucht());
        assertFalse(((ZPObjektVariable) bt.get(1)).isGesucht());
        assertEquals("R_{3}", ((ZPObjektVariable) bt.get(2)).getTexBezeichner());

        z = p.parseZweipol("R1'4k7'+R2+C1+L1+Z1'2.2k'");
        bt = bauteile(z);
        assertEquals(4700, bt.get(0).BTwert, 1e-9);
        assertEquals("4k7", ((ZPObjektVariable) bt.get(0)).getFixwert());
        Hashtable<String, Double> vars = new Hashtable<>();
        vars.put("R2", 330.0);
        z.setVars(vars);
        // R1 and Z1 keep their quoted values, R2 comes from the variable table, and C1 and L1 take
        // the defaults 1e-6 and 0.1.
        assertArrayEquals(new double[]{4700, 330, 1e-6, 0.1, 2200}, bt.stream().mapToDouble(x -> x.BTwert).toArray(), 1e-12);
        vars.put("R1", 100.0);
        z.setVars(vars);
        // Once the table has an entry for R1, that entry wins over R1's quoted fixed value.
        assertEquals(100, bt.get(0).BTwert, 1e-9);

        // Value assignments follow a semicolon, and trailing blanks are accepted. Assigning to a
        // component that is not in the circuit, or writing a name without =, throws
        // IllegalArgumentException.
        z = p.parseZweipol("R1+R2;R2=2k2; ");
        assertEquals(2200, bauteile(z).get(1).BTwert, 1e-9);
        assertEquals("2k2", ((ZPObjektVariable) bauteile(z).get(1)).getFixwert());
        assertThrows(IllegalArgumentException.class, () -> p.parseZweipol("R1+R2;R7=1k"));
        assertThrows(IllegalArgumentException.class, () -> p.parseZweipol("R1+R2;R2"));
    }

    @Test
    void fehler() throws Exception {
        ZPParser p = new ZPParser();
        assertTrue(fehler(p, "R1++").contains("Operand fehlt vor '+'"));
        assertTrue(fehler(p, "R1+").contains("Operand fehlt am Ende"));
        assertTrue(fehler(p, "(R1+R2").contains("Klammer '(' wird nicht mit ')' geschlossen"));
        assertTrue(fehler(p, "R1+R2)").contains("unerwartetes Zeichen ')'"));
        assertTrue(fehler(p, "Par(R1,R2").contains("Par( wird nicht mit ')' geschlossen"));
        assertTrue(fehler(p, "R1+Q1").contains("'Q1' in + ist kein Zweipol"));
        assertTrue(fehler(p, "R1'4k7+R2").contains("Block ' wird nicht geschlossen"));
        // Positions count from 1. In "R1+R2 R3" the stray R3 starts at index 6, which is reported
        // as position 7.
        assertTrue(fehler(p, "R1+R2 R3").contains("an Stelle 7"));
        assertTrue(fehler(p, "R2+R1'4x7'").contains("an Stelle 4: 'R1'4x7'': "));
        String m = assertThrows(Exception.class, () -> p.parseSchaltung("Q1")).getMessage();
        assertTrue(m.contains("'Q1' ist keine Schaltung"), m);
    }

    @Test
    void drahtKurzschlussLeerlauf() throws Exception {
        ZPParser p = new ZPParser();
        // reduceDraht drops an open circuit (LL) from a parallel group and short circuits or wires
        // from a series. A series made only of KS1 and DB1 collapses to a single KS, while the
        // bridge keeps its members.
        assertEquals("R1", baum(p.parseZweipol("Par(R1,LL1)").reduceDraht()));
        assertEquals("R1", baum(p.parseZweipol("R1+KS1+DB1").reduceDraht()));
        assertEquals("KS", p.parseZweipol("KS1+DB1").reduceDraht().type.name());
        assertEquals("SERIE[R1,PARALLEL[R2,R3]]", baum(p.parseZweipol("R1+DB1+(R2*R3*LL1)").reduceDraht()));
        assertEquals("BRUECKE[R1,LL1,R3,KS1,R5]", baum(p.parseZweipol("B(R1,LL1,R3,KS1,R5)").reduceDraht()));
    }

    @Test
    void gleichspannungMitDiode() throws Exception {
        GSParser p = new GSParser();
        Schaltung s = p.parseSchaltung("U1+R1+D1+(LEDR2||Lamp1)+Ser(S1,DR3);R1=470");
        assertTrue(s instanceof GSSchaltung);
        Vector<Zweipol> bt = bauteile(s.getZweipol());
        assertEquals("U1 R1 D1 LEDR2 Lamp1 S1 DR3", bt.stream().map(x -> x.name).collect(Collectors.joining(" ")));
        assertEquals(ZPType.Diode, bt.get(2).type);
        // An R after the type letters, as in LEDR2 and DR3, sets reverse, but plain D1 does not.
        assertFalse(bt.get(2).reverse);
        assertTrue(bt.get(3).reverse && bt.get(3).type == ZPType.LED);
        assertEquals(ZPType.Schliesser, bt.get(5).type);
        assertTrue(bt.get(6).reverse);
        assertEquals(470, bt.get(1).BTwert, 1e-9);
        assertTrue(assertThrows(Exception.class, () -> new ZPParser().parseSchaltung("U1+D1")).getMessage().contains("'D1' in + ist kein Zweipol"));
    }

    @Test
    void wechselspannung() throws Exception {
        WSSchaltung s = new WSParser().parseSchaltung("UW1+R1+(L1||C1'100n')");
        assertEquals("SERIE[UW1,R1,PARALLEL[L1,C1]]", baum(s.getZweipol()));
        Zweipol uw = s.getZweipol().Z.get(0);
        // The alternating source gets mode 2 and a visible voltage arrow. C1'100n' evaluates to
        // 1e-7.
        assertEquals(2, uw.mode);
        assertTrue(uw.PaintUPfeil.sichtbar);
        assertEquals(1e-7, s.getZweipol().Z.get(2).Z.get(1).BTwert, 1e-15);
    }
}
