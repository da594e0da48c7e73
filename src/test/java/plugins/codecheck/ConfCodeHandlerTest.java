/*
 * Tests ConfCodeHandler, the configuration dialog of the CodeCheck plugin, and CodeHandler, its
 * code input. A configuration is edited, saved into the plugin's temporary config, and read into a
 * new plugin and handler. That handler then runs a trial submission. The second test reads the
 * language and the input size from a plugin definition string.
 */
package plugins.codecheck;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.enums.Score;

import org.junit.jupiter.api.Test;

import plugins.codecheck.konfiguration.TestSet;

class ConfCodeHandlerTest {

    @Test
    void dialogBearbeitetUndSpeichertKonfiguration() {
        // Mustercode mit einfachen und doppelten Anführungszeichen übersteht das Speichern
        String muster = CodeCheckTest.MUSTER.replace("\"Summe: \"", "'S' + \"umme: \"");
        CodeCheck plugin = new CodeCheck("code", CodeCheckTest.config(muster, "AUSGABE"));
        ConfCodeHandler h = new ConfCodeHandler();
        h.setPlugin(plugin);
        assertEquals(muster, h.getConf().getMustercode());
        TestSet erster = h.getConf().getDynamicCheckTestsets().get(0);
        h.removeTestSet(erster);
        h.addTestSet();
        // After the first test set is removed and one is added, the new set sits at index 1.
        h.getConf().getDynamicCheckTestsets().get(1).setEingabe("10 -3");
        h.speichern();
        // The pattern contains double quotes, but the saved config has none, and reading it back
        // restores the pattern exactly.
        assertFalse(plugin.getTempConfig().contains("\""));
        CodeCheck gespeichert = new CodeCheck("code", plugin.getTempConfig());
        ConfCodeHandler neu = new ConfCodeHandler();
        neu.setPlugin(gespeichert);
        assertEquals(muster, neu.getConf().getMustercode());
        assertEquals("10 -3", neu.getConf().getDynamicCheckTestsets().get(1).getEingabe());
        // The added test set starts with 1 point.
        assertEquals(1, neu.getConf().getDynamicCheckTestsets().get(1).getPunkte());
        // Probe-Abgabe über die Code-Eingabe: Testfälle 2+1, Schlüsselwort 1, Methode 1
        neu.code = new CodeHandler();
        neu.code.setAnswer(muster);
        neu.pruefen();
        assertTrue(neu.getMeldung().contains("Gesamtbewertung: 5.0/5.0"), neu.getMeldung());
        // ohne Frage fehlen die Eingabewerte für den Testfall ohne Eingabe
        neu.testen();
        assertTrue(neu.getMeldung().contains("Lauf 1 nicht: Ausnahme java.util.NoSuchElementException"), neu.getMeldung());
        // Scored through the plugin with eingabewerte supplying 5 and 7, the same pattern is OK.
        assertEquals(Score.OK, gespeichert.score(muster, null, CodeCheckTest::eingabewerte, null, 1).getStatus());

        ConfCodeHandler leer = new ConfCodeHandler();
        leer.setAnswer("kein JSON");
        assertTrue(leer.getMeldung().startsWith("Die Konfiguration ist ungültig"));
        // Input that is not JSON gives an error message and leaves a default configuration with
        // the dynamic check switched on.
        assertTrue(leer.getConf().isDynamicCodecheckActivated());
    }

    @Test
    void codeEingabeLiestSpracheUndGroesseAusDerDefinition() {
        CodeHandler h = new CodeHandler();
        // The definition holds class, name and JSON parameters separated by ;#;. Height and width
        // arrive as strings and are read as numbers.
        h.setPluginDef("plugins.codecheck.CodeCheck;#;code;#;{'sprache':'java','hoehe':'12','breite':'50'}");
        assertEquals("java", h.getLang());
        assertEquals(12, h.getHeight());
        assertEquals(50, h.getWidth());
    }
}
