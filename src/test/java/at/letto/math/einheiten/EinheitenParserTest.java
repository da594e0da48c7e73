/*
 * Tests the unit parser and the text format of target units. parseSIEinheit turns a unit string
 * into a factor and seven SI exponents, and the dim helper compares both. ZielEinheit reads a
 * comma-separated list made of a unit and keyword options, and writes it back in the same form. It
 * rejects malformed input, unknown keywords and a second unit.
 */
package at.letto.math.einheiten;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EinheitenParserTest {

    /**
     * Missing trailing exponents are padded with zeros up to seven, so dim("m", 1, 1) expects
     * metre only. The tolerance on the factor is relative: 1e-12 of the expected value.
     */
    private static void dim(String einheit, double faktor, int... exp) {
        Einheit e = EinheitenParser.parseSIEinheit(einheit);
        assertEquals(faktor, e.getFaktor(), faktor * 1e-12, einheit);
        assertArrayEquals(Arrays.copyOf(exp, 7), e.getExponenten(), einheit);
    }

    @Test
    void vorsaetzePotenzenUndFehler() {
        dim("kOhm", 1e3, 2, 1, -3, -2);
        dim("mA", 1e-3, 0, 0, 0, 1);
        dim("µF", 1e-6, -2, -1, 4, 2);
        dim("uF", 1e-6, -2, -1, 4, 2);
        dim("m", 1, 1);             // ohne Vorsatz: Meter, nicht milli
        dim("mm", 1e-3, 1);
        dim("kg", 1, 0, 1);
        dim("Pa", 1, -1, 1, -2);    // Einheit vor Vorsatz: nicht Peta-a
        dim("cd", 1, 0, 0, 0, 0, 0, 0, 1);
        dim("m/s^2", 1, 1, 0, -2);
        dim("kg*m^2/s^2", 1, 2, 1, -2);
        dim("kg m^2 / s^2", 1, 2, 1, -2);
        dim("s^-1", 1, 0, 0, -1);
        dim("1/s", 1, 0, 0, -1);
        // 1000 m divided by 3600 s and then by s gives the factor 1/3.6 and the dimension m/s^2.
        dim("km/(h*s)", 1 / 3.6, 1, 0, -2);
        assertTrue(EinheitenParser.parseSIEinheit("J").gleicheDimension(EinheitenParser.parseSIEinheit("kg*m^2/s^2")));
        for (String falsch : List.of("", " ", "abc", "kOhmm", "m^", "m/", "5m", "m^1.5", "(m", "m)", "m**s", "k"))
            assertThrows(IllegalArgumentException.class, () -> EinheitenParser.parseSIEinheit(falsch), falsch);
    }

    @Test
    void zielEinheitTextform() {
        ZielEinheit ze = new ZielEinheit("=kOhm,POLAR,PREC:KOMMASTELLEN:2,MODE:FUNCTION,PARAM:t:s", null);
        assertEquals(ZielEinheit.FORCEMODE.EINHEIT, ze.getForcemode());
        assertEquals(1e3, ze.getSiEinheit().getFaktor());
        assertEquals(ZielEinheit.COMPLEXMODE.POLAR, ze.getComplexmode());
        assertEquals(ZielEinheit.MODE.FUNCTION, ze.getMode());
        assertEquals(PrintPrecision.PRECISIONMODE.KOMMASTELLEN, ze.getPrintPrec().mode);
        assertEquals(2, ze.getPrintPrec().stellen);
        assertEquals("t", ze.calcFunctionParams().get(0).getName());
        // Writing the object and reparsing the text is expected to give an equal object.
        assertEquals(ze, new ZielEinheit(ze.toString(), null));
        // Standardwerte werden nicht geschrieben; mit Einheit ist der Modus EINHEIT
        ZielEinheit v = new ZielEinheit(" m/s ", null);
        assertEquals("m/s", v.toString());
        assertEquals(ZielEinheit.MODE.EINHEIT, v.getMode());
        assertEquals(ZielEinheit.MODE.STANDARD, new ZielEinheit("", null).getMode());
        // With a unit present, the default mode is EINHEIT. An explicit STANDARD therefore differs
        // from the default and is written out after the two-character unit prefix that
        // substring(2) cuts off.
        assertEquals("MODE:STANDARD", new ZielEinheit("V,MODE:STANDARD", null).toString().substring(2));
        for (String falsch : List.of("V,A", "xyz", "MODE:XYZ", "PREC:SIGNIFIKANT", "FOO:1"))
            assertThrows(RuntimeException.class, () -> new ZielEinheit(falsch, null), falsch);
    }
}
