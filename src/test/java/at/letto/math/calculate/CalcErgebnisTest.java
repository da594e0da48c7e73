/*
 * Exercises CalcErgebnis parsing and evaluation. Variables are collected in a VarHash, inserted
 * into parsed expressions and optimized with CalcParams. The results are numbers, matrices,
 * physical quantities, leftover symbolic terms or CalcError values. Syntax errors instead make
 * parse throw IllegalArgumentException. A second test covers Werte.parseWert with metric prefixes,
 * including a prefix that stands in the place of the decimal point.
 */
package at.letto.math.calculate;

import at.letto.math.VarHash;
import at.letto.math.Werte;
import at.letto.math.calculate.params.CalcParams;
import at.letto.math.einheiten.EinheitenParser;
import at.letto.math.einheiten.ZielEinheit;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CalcErgebnisTest {

    /**
     * Casts to CalcNumber, so a test fails with a ClassCastException if evaluation leaves a
     * non-numeric result.
     */
    private static double zahl(CalcErgebnis e) {
        return ((CalcNumber) e).toDouble();
    }

    @Test
    void ergebnisseMitVariablen() {
        VarHash frage = new VarHash();
        frage.put("R", CalcErgebnis.parse("4.7 kOhm"));
        frage.put("I", CalcErgebnis.parse("2 mA"));
        frage.put("x", new CalcDouble(3));
        VarHash vars = new VarHash();
        vars.addHashtableCalcErgebnis(frage);
        vars.putGet(frage, "x");
        assertEquals(3, zahl(vars.getErgebnis("x")));
        assertNull(vars.getErgebnis("y"));
        CalcParams cp = new CalcParams(ZielEinheit.OPTMODE.FULL, CalcParams.CALCMODE.MAXIMA, null);
        // Punkte wie im Zeichen-Plugin: Variablen einsetzen, dann zusammenrechnen
        CalcMatrix m = (CalcMatrix) CalcErgebnis.parse("[[x, 2*x^2-1], [-x/2, (x+1)*(x-1)]]");
        assertEquals("[[x,2*x^2-1],[-x/2,(x+1)*(x-1)]]", m.toString());
        CalcMatrix w = (CalcMatrix) m.insertVars(vars, cp).optimize(vars, cp);
        // With x = 3 the entries become 2*9-1 = 17, -3/2 = -1.5 and 4*2 = 8.
        assertEquals("[[3,17],[-1.5,8]]", w.toString());
        assertEquals(2, w.getZeilen());
        // mit Einheiten: U = R*I in V
        CalcPhysical u = (CalcPhysical) CalcErgebnis.parse("R*I").optimize(vars, cp);
        // 4.7 kOhm times 2 mA is 4700 * 0.002 = 9.4 in SI units, and the result has the dimension
        // of volt.
        assertEquals(9.4, u.getSIWert(), 1e-9);
        assertTrue(u.getEinheit().gleicheDimension(EinheitenParser.parseSIEinheit("V")));
        // R is 4700 Ohm in SI, so adding 2 Ohm gives 4702. In the next line the units of the ratio
        // cancel to the plain number 1.
        assertEquals(4702, ((CalcPhysical) CalcErgebnis.parse("R + 2 Ohm").optimize(vars, cp)).getSIWert(), 1e-9);
        assertEquals(1, zahl(CalcErgebnis.parse("1 kOhm / (1000 Ohm)").optimize(vars, cp)));
        // unbekannte Variablen bleiben stehen, Text und Einheitenfehler geben CalcError
        assertEquals("y+3", CalcErgebnis.parse("y + x").optimize(vars, cp).toString());
        // Resistance and current have no common dimension, so their sum is returned as an error
        // value rather than thrown as an exception.
        assertTrue(CalcErgebnis.parse("R + I").optimize(vars, cp) instanceof CalcError);
        assertTrue(CalcErgebnis.parse("\"a\" * 2").optimize(vars, cp) instanceof CalcError);
        assertEquals("v1 text", CalcErgebnis.parse("\"v1 text\"").toStringUnquoted());
        for (String falsch : List.of("", "2 +", "(1", "[1,2", "2 x", "\"a", "3 $"))
            assertThrows(IllegalArgumentException.class, () -> CalcErgebnis.parse(falsch), falsch);
    }

    @Test
    void zahlenMitVorsatz() {
        assertEquals(4700, Werte.parseWert("4k7"), 1e-9);
        assertEquals(1e-7, Werte.parseWert("100n"), 1e-20);
        assertEquals(2200, Werte.parseWert("2.2k"), 1e-9);
        assertEquals(1e6, Werte.parseWert("1M"));
        assertEquals(4.7e-6, Werte.parseWert("4,7µ"), 1e-18);
        assertEquals(12.5, Werte.parseWert(" 12.5 "));
        // A second decimal mark after the prefix is rejected, and so is trailing text after it.
        assertThrows(NumberFormatException.class, () -> Werte.parseWert("4.7k7"));
        assertThrows(NumberFormatException.class, () -> Werte.parseWert("4kx"));
        // im Ausdruck: Vorsatz ohne Einheit wie parseWert, mit Einheit (auch m = Meter) als Größe
        assertEquals(4700, zahl(CalcErgebnis.parse("4k7")));
        assertEquals(63, zahl(CalcErgebnis.parse("0x3F")));
        assertEquals(5, zahl(CalcErgebnis.parse("0b101")));
        // With no digits after it, a lone m is read as the unit metre with SI value 1, not as the
        // prefix milli.
        CalcPhysical m = (CalcPhysical) CalcErgebnis.parse("1m");
        assertEquals(1, m.getSIWert());
        assertEquals("1 m", m.toString());
    }
}
