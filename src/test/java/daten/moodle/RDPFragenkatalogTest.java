/*
 * Renders the question catalogue for the first quiz category with Tex.generatePDF, either as one
 * PDF or as a ZIP with one PDF per question. The pages and text are checked by running the
 * external pdftotext tool. The dataset numbers passed in the print mode decide how many variants
 * of each question are printed. A separate test checks that the print form bean takes the class
 * name from the selected Klasse.
 */
package daten.moodle;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.tools.tex.Tex;
import at.letto.tools.tex.TexPrintMode;

import daten.database.Category;
import daten.database.Klasse;
import daten.database.Question;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import letto.xml.XMLconfig;
import letto.xml.XMLfile;

import melnoRa.dialoge.RdpPrintBean;

import org.junit.jupiter.api.Test;

class RDPFragenkatalogTest {

    /**
     * The name is unique for each test instance because of nanoTime.
     */
    final String user = "test-" + System.nanoTime();
    final Category elektro = ((Category) XMLfile.loadXML(getClass().getResource("/letto/xml/quiz.xml").getPath(), new XMLconfig(), null))
            .getCategories().get(0);

    static String text(String pdf) throws Exception {
        // "-" sends the text to standard output. The output is read completely before waitFor, so
        // a full pipe cannot block the process.
        Process p = new ProcessBuilder("pdftotext", "-layout", pdf, "-").start();
        String t = new String(p.getInputStream().readAllBytes());
        // A nonzero exit code fails the test.
        assertEquals(0, p.waitFor());
        return t;
    }

    static TexPrintMode mode(Integer... ds) {
        // Each dataset number in the vector produces one variant of every question.
        return new TexPrintMode(Tex.PRINTMODE.PRINTFRAGE, new Vector<>(List.of(ds)), true, false, false);
    }

    RDPFragenkatalog katalog(boolean zip) {
        return new RDPFragenkatalog(elektro, "HTL Teststadt", "Max Muster", "2025/26", "5AHET", "AM", "Maria Mayer", 0,
                "Karl Bei", "17.06.2026", "SF", zip, "Reife- und Diplomprüfung");
    }

    @Test
    void katalogAlsPdf() throws Exception {
        // Datasets 1 and 2 for 9 questions give 2 × 9 = 18 pages. pdftotext ends each page with a
        // form feed, and those are counted.
        String pdf = Tex.generatePDF(katalog(false), user, mode(1, 2), null, null);
        // The file name is formed from the subject and class, "AM-5AHET".
        assertTrue(pdf.endsWith("AM-5AHET.pdf"));
        String t = text(pdf);
        // je Datensatz eine Seite je Frage (9 Fragen)
        assertEquals(18, t.chars().filter(c -> c == '\f').count());
        // s is passed as the failure message, so a failure names the missing text.
        for (String s : List.of("HTL Teststadt", "Max Muster", "Maria Mayer", "Karl Bei", "17.06.2026", "5AHET", "Gleichstrom", "Rechnen",
                "Widerstand?", "U=10 V, I=2 A", "U=12.5 V, I=4 A", "Hauptstadt:", "Ordne zu"))
            assertTrue(t.contains(s), s);
    }

    @Test
    void gewaehlteKlasseImFormular() {
        RdpPrintBean rdp = new RdpPrintBean();
        Klasse k = new Klasse();
        k.setName("5AHET");
        rdp.setSelKlasse(k);
        assertEquals("5AHET", rdp.getKlasse());
    }

    @Test
    void einzelneFragenAlsZip() throws Exception {
        String zip = Tex.generatePDF(katalog(true), user, mode(1), null, null);
        assertTrue(zip.endsWith("AM-5AHET.zip"));
        try (ZipFile z = new ZipFile(zip)) {
            List<String> namen = Collections.list(z.entries()).stream().map(e -> e.getName()).toList();
            // Only dataset 1 is printed, so there is one entry per question. Names follow
            // subject-category-dataset-question, and four entries come before the first Rechnen
            // entry.
            assertEquals(9, namen.size());
            assertEquals("AM-Gleichstrom-1-Ohm.pdf", namen.get(0));
            assertEquals("AM-Rechnen-1-Leistung.pdf", namen.get(4));
        }
        Question q = elektro.getCategories().get(1).getQuestions().get(0);
        // The single-question constructor with dataset 2 produces one page showing U=12.5 and I=4.
        String pdf = Tex.generatePDF(new RDPFragenkatalog(q, "Leistung", "HTL", "Max", "2025/26", "5AHET", "AM", "Mayer", 1, "Bei",
                "17.06.2026", "SF", false, "RDP"), user, mode(2), null, null);
        String t = text(pdf);
        assertEquals(1, t.chars().filter(c -> c == '\f').count());
        assertTrue(t.contains("U=12.5 V, I=4 A"));
        // delete returns true only if the file existed, so this also confirms the PDF was written.
        assertTrue(new File(pdf).delete());
    }
}
