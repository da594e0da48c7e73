/*
 * Checks that Variable splits its unit-supplement text into entries keyed by position, and that
 * toString writes them back so that a reparse gives the same text, even after entries have been
 * removed and added.
 */
package at.letto.math;

import at.letto.tools.EH_Erg;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VariableTest {

    @Test
    void einheitenErgaenzung() {
        Variable v = new Variable("R|I1-10|false|Ohm; C|D1-100|true|nF\nL");
        assertEquals(3, v.getEhErgaenzung().size());
        EH_Erg c = v.getEhErgaenzung().get("1");
        assertEquals("C", c.getFormelzeichen());
        assertEquals("D1-100", c.getWerte());
        assertTrue(c.isFest());
        assertEquals("nF", c.getEinheit());
        assertEquals("", v.getEhErgaenzung().get("2").getEinheit());
        // wie im Dialog: löschen, neu anlegen, speichern und wieder lesen
        v.getEhErgaenzung().remove("0");
        v.getEhErgaenzung().put("neu", new EH_Erg("U|x", "I1-10", false, "V"));
        Variable w = new Variable(v.toString());
        assertEquals(v.toString(), w.toString());
        // After key 0 is removed and one entry is added, the reparsed map is keyed from zero
        // again. The new entry therefore sits at key 2, and the bar in its symbol is read back as
        // a space.
        assertEquals("U x", w.getEhErgaenzung().get("2").getFormelzeichen());
        assertEquals("V", w.getEhErgaenzung().get("2").getEinheit());
        assertTrue(new Variable(null).getEhErgaenzung().isEmpty());
        assertEquals("", new Variable(" ").toString());
    }
}
