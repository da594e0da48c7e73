/*
 * Tests StaticCodeCheckerJava's static checks on a fixed two-class source: allowed imports,
 * keyword points that ignore comments and string literals, documentation points, and finding the
 * class name.
 */
package plugins.codecheck.bewertungSprachen.checkModule;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import plugins.codecheck.bewertungSprachen.Bewertung;
import plugins.codecheck.konfiguration.BewertungConfiguration;

class StaticCodeCheckerJavaTest {

    private static final String CODE = "import java.util.*;\n/** Klasse */\nclass Hilfe {}\n"
            + "class Start {\n  // Einstieg\n  @Deprecated\n  public static void main(String[] args) {\n"
            + "    String s = \"while\"; // for\n    for (int i = 0; i < 3; i++) s += i;\n  }\n"
            + "  int rechne(int a) {\n    return a;\n  }\n}\n";

    private static BewertungConfiguration.Schluesselwort wort(String w, int punkte) {
        BewertungConfiguration.Schluesselwort k = new BewertungConfiguration.Schluesselwort();
        k.setWort(w);
        k.setPunkte(punkte);
        return k;
    }

    @Test
    void importsSchluesselwoerterDokumentationUndKlassenname() {
        BewertungConfiguration conf = new BewertungConfiguration();
        // With the default configuration, java.util.* passes, java.io.* and java.net.URL fail, and
        // the single class java.io.BufferedReader passes.
        assertTrue(new StaticCodeCheckerJava(CODE, conf).checkImports());
        assertFalse(new StaticCodeCheckerJava("import java.io.*;\n" + CODE, conf).checkImports());
        assertFalse(new StaticCodeCheckerJava("import java.net.URL;\n" + CODE, conf).checkImports());
        assertTrue(new StaticCodeCheckerJava("import java.io.BufferedReader;\n" + CODE, conf).checkImports());

        // Schlüsselwörter in Kommentaren und Texten zählen nicht
        conf.setKeywords(List.of(wort("for", 2), wort("while", 1), wort("+=", 1)));
        // while appears only in a string and one for only in a line comment. The real loop still
        // counts after an empty block comment, so for 2 plus += 1 gives 3 of 4.
        Bewertung k = new StaticCodeCheckerJava(CODE.replace("for (", "/* */ for ("), conf).checkKeywords();
        assertEquals(3.0, k.getErgebnis());
        assertEquals(4.0, k.getGesamtpunkte());
        assertTrue(k.getBegruendung().contains("Schlüsselwort 'while' fehlt."));

        // kommentiert sind Hilfe, main (über der Annotation), nicht Start und rechne
        conf.getDokumentationConfig().setPunkte(4);
        Bewertung d = new StaticCodeCheckerJava(CODE, conf).checkStyle();
        // Two of four elements are commented, so 4 * 2/4 = 2 points.
        assertEquals(2.0, d.getErgebnis());

        // Start, the class holding main, is the program name even though Hilfe comes first.
        assertEquals("Start", new StaticCodeCheckerJava(CODE, conf).getProgramName());
        // The public class wins; when no class is declared outside comments, the name is Main.
        assertEquals("P", StaticCodeCheckerJava.klassenName("class A {}\npublic final class P { }"));
        assertEquals("Main", StaticCodeCheckerJava.klassenName("// class X\nint x;"));
    }
}
