/*
 * Tests CodeCheck's scoring of Java submissions against a configuration built around the summing
 * program MUSTER. config builds the single-quoted JSON with one keyword, two test sets, one method
 * check and 3 points for the internal-variable check. score runs a submission with input values 5
 * and 7 and a maximum of 6 points. The tests cover full and partial marks, masking of program
 * output in HTML, compile errors, faulty configurations, an unsupported language, a timeout,
 * variable checks, forbidden imports and testing the pattern itself.
 */
package plugins.codecheck;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.enums.Score;
import at.letto.math.VarHash;
import at.letto.math.calculate.ScoreInfoDto;

import org.junit.jupiter.api.Test;

import plugins.codecheck.bewertungSprachen.JavaBewerter;
import plugins.codecheck.exceptions.KonfigurationValidationException;
import plugins.codecheck.konfiguration.BewertungConfiguration;

class CodeCheckTest {

    /** Mustercode: liest zwei Zahlen und gibt die Summe aus; summe(a,b) liefert die Summe */
    static final String MUSTER = "import java.util.Scanner;\n/** Summe */\npublic class Summe {\n"
            + "  static int s;\n"
            + "  static int summe(int a, int b) { return a + b; }\n"
            + "  public static void main(String[] args) {\n"
            + "    Scanner sc = new Scanner(System.in);\n    s = summe(sc.nextInt(), sc.nextInt());\n"
            + "    System.out.println(\"Summe: \" + s);\n  }\n}\n";

    /** gespeicherte Konfiguration: Schlüsselwort 1, Testfälle 2+2 (der zweite mit v1, v2), Methode 1 Punkt */
    static String config(String muster, String typ) {
        // The quoted pattern goes through ConfCodeHandler.quoteJSON before it is put into the
        // single-quoted configuration.
        return ("{'mustercode':" + ConfCodeHandler.quoteJSON(quote(muster)) + ",'dynamicCodecheckActivated':true,"
                + "'dynamicCheckType':'" + typ + "','dynamicCheckPunkte':3,'keywords':[{'wort':'Scanner','punkte':1}],"
                + "'dynamicCheckTestsets':[{'eingabe':'1 2','punkte':2},{'punkte':2}],"
                + "'dynamicCheckMethoden':[{'name':'summe','parameter':'3,4','punkte':1}]}");
    }

    /**
     * Escapes backslash, double quote and newline, then wraps the text in double quotes.
     */
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    /**
     * Supplies the input for the test set without eingabe, so it expects the output Summe: 12.
     */
    static VarHash eingabewerte() {
        VarHash vars = new VarHash();
        vars.put("v1", "5");
        vars.put("v2", "7");
        return vars;
    }

    static ScoreInfoDto score(String config, String antwort) {
        // The last argument, 6, is the maximum; points are scaled from the configured total to it.
        return new CodeCheck("code", config).score(antwort, null, CodeCheckTest::eingabewerte, null, 6);
    }

    @Test
    void richtigesProgrammBekommtAllePunkte() {
        // Renaming the class and adding a trailing comment still gives full marks. Keyword 1, test
        // sets 2+2 and method 1 make 6 of 6.
        ScoreInfoDto si = score(config(MUSTER, "AUSGABE"), MUSTER.replace("Summe {", "Abgabe {") + "// System.exit(0) am Ende ist erlaubt");
        assertEquals(Score.OK, si.getStatus(), si.getHtmlScoreInfo());
        assertEquals(6.0, si.getPunkte());
        assertEquals(6.0, si.getSollpunkte());
        // A real System.exit(0) after the output is also scored OK.
        ScoreInfoDto exit = score(config(MUSTER, "AUSGABE"), MUSTER.replace("s);\n", "s); System.exit(0);\n"));
        assertEquals(Score.OK, exit.getStatus(), exit.getHtmlScoreInfo());
    }

    @Test
    void falscheAusgabeGibtTeilpunkte() {
        // Methode falsch, Ausgabe richtig: 5 von 6 Punkten
        ScoreInfoDto teil = score(config(MUSTER, "AUSGABE"), MUSTER.replace("return a + b", "return a * b").replace("s = summe(sc.nextInt(), sc.nextInt())", "s = sc.nextInt() + sc.nextInt()"));
        assertEquals(Score.TEILWEISE_OK, teil.getStatus(), teil.getHtmlScoreInfo());
        // Only the method point is lost: summe(3,4) returns 12 instead of 7, so 6 - 1 = 5.
        assertEquals(5.0, teil.getPunkte(), 1e-9);
        assertTrue(teil.getHtmlScoreInfo().contains("Rückgabe erwartet: '7', erhalten: '12'"), teil.getHtmlScoreInfo());
        // nur Schlüsselwort und Methode richtig: 2 von 6
        ScoreInfoDto falsch = score(config(MUSTER, "AUSGABE"), MUSTER.replace("\"Summe: \" + s", "\"Summe: \" + (s + 1)"));
        assertEquals(Score.FALSCH, falsch.getStatus());
        // Both test sets see the wrong output and lose 2+2, leaving keyword 1 and method 1.
        assertEquals(2.0, falsch.getPunkte(), 1e-9);
        assertTrue(falsch.getHtmlScoreInfo().contains("Ausgabe erwartet: 'Summe: 12', erhalten: 'Summe: 13'"), falsch.getHtmlScoreInfo());
    }

    @Test
    void ausgabeDesProgrammsWirdMaskiert() {
        ScoreInfoDto si = score(config(MUSTER, "AUSGABE"), MUSTER.replace("\"Summe: \" + s", "\"<b>\" + s"));
        // The program's output appears HTML-escaped in the score info.
        assertTrue(si.getHtmlScoreInfo().contains("erhalten: '&lt;b&gt;12'"), si.getHtmlScoreInfo());
    }

    @Test
    void nichtKompilierbaresProgramm() {
        // The missing semicolon stops compilation, so all 5 dynamic points are lost and only the
        // keyword point remains.
        ScoreInfoDto si = score(config(MUSTER, "AUSGABE"), MUSTER.replace("return a + b;", "return a + b"));
        assertEquals(Score.FALSCH, si.getStatus());
        assertEquals(1.0, si.getPunkte(), 1e-9);
        assertTrue(si.getHtmlScoreInfo().contains("Dynamische Codeprüfung: 0.0/5.0"), si.getHtmlScoreInfo());
        assertTrue(si.getHtmlScoreInfo().contains("nicht kompilierbar"));
    }

    @Test
    void fehlerhafteKonfiguration() {
        // Configuration with no pattern code is an error in the question itself, not a wrong
        // answer.
        ScoreInfoDto ohneMuster = score("{'sprache':'java','keywords':[{'wort':'for','punkte':1}]}", MUSTER);
        assertEquals(Score.ANGABEFEHLER_EH, ohneMuster.getStatus());
        assertTrue(ohneMuster.getHtmlScoreInfo().contains("Kein Mustercode angegeben."));
        ScoreInfoDto ohnePunkte = score("{'mustercode':'class A {}'}", MUSTER);
        assertEquals(Score.ANGABEFEHLER_EH, ohnePunkte.getStatus());
        assertTrue(ohnePunkte.getHtmlScoreInfo().contains("Es sind keine Punkte vergeben."));
        // A test set with negative points is also rejected as a configuration error.
        ScoreInfoDto negativ = score("{'mustercode':'class A {}','dynamicCodecheckActivated':true,'dynamicCheckTestsets':[{'punkte':-1}]}", MUSTER);
        assertEquals(Score.ANGABEFEHLER_EH, negativ.getStatus());
    }

    @Test
    void nichtUnterstuetzteSprache() {
        ScoreInfoDto si = score("{'sprache':'python','mustercode':'print(1)','keywords':[{'wort':'print','punkte':1}]}", "print(1)");
        assertEquals(Score.ANGABEFEHLER_EH, si.getStatus());
        assertTrue(si.getHtmlScoreInfo().contains("Die Sprache python wird nicht unterstützt."), si.getHtmlScoreInfo());
    }

    @Test
    void endlosschleifeWirdAbgebrochen() {
        long start = System.currentTimeMillis();
        // The loop never ends, because args is empty; the run must still return well within a
        // minute.
        ScoreInfoDto si = score(config(MUSTER, "AUSGABE"), MUSTER.replace("Scanner sc", "while (args.length == 0) s++; Scanner sc"));
        assertTrue(System.currentTimeMillis() - start < 60_000);
        // die Methode läuft nach dem Abbruch in einer neuen JVM: Schlüsselwort und Methode zählen
        assertEquals(2.0, si.getPunkte(), 1e-9);
        assertTrue(si.getHtmlScoreInfo().contains("Zeitüberschreitung"), si.getHtmlScoreInfo());
    }

    @Test
    void interneVariablenUndVerboteneImports() {
        // s wird mit den Eingabewerten 5 und 7 verglichen (3 Punkte), die Methode (1 Punkt) ist richtig
        ScoreInfoDto falsch = score(config(MUSTER, "INTERNE_VARIABLEN"), MUSTER.replace("s = summe(", "s = 1 + summe("));
        // Here the 3 variable points replace the test sets: the total is 1 + 3 + 1 = 5, and
        // keyword plus method give 2, scaled to 2*6/5 = 2.4.
        assertEquals(2.0 * 6 / 5, falsch.getPunkte(), 1e-9);
        assertTrue(falsch.getHtmlScoreInfo().contains("Variable s erwartet: '12', erhalten: '13'"), falsch.getHtmlScoreInfo());
        String verboten = config(MUSTER, "AUSGABE").replace("'dynamicCheckType'", "'checkImports':true,'dynamicCheckType'");
        ScoreInfoDto imports = score(verboten, "import java.net.*;\n" + MUSTER);
        // With checkImports on, java.net.* leaves only the keyword point.
        assertEquals(1.0, imports.getPunkte(), 1e-9);
        assertTrue(imports.getHtmlScoreInfo().contains("verbotene Import"));
    }

    @Test
    void mustercodeTesten() throws Exception {
        // reQuoteJSON turns the stored form into JSON that Jackson reads into
        // BewertungConfiguration.
        BewertungConfiguration conf = new com.fasterxml.jackson.databind.ObjectMapper()
                .readValue(ConfCodeHandler.reQuoteJSON(config(MUSTER, "AUSGABE")), BewertungConfiguration.class);
        // Without a question, the input values for the second test set are set directly.
        conf.setDynamicCheckEingabewerte(new String[] { "5", "7" });
        assertEquals(6.0, new JavaBewerter().testMustercode(conf).getErgebnis());
        conf.setMustercode(MUSTER.replace("return a + b;", "throw new IllegalStateException(\"kaputt\");"));
        // A pattern that throws is rejected, and the message carries the exception text.
        KonfigurationValidationException e = assertThrows(KonfigurationValidationException.class, () -> new JavaBewerter().testMustercode(conf));
        assertTrue(e.getMessage().contains("kaputt"), e.getMessage());
    }
}
