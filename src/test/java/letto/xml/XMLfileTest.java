package letto.xml;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLfileTest {

    @TempDir
    Path tmp;

    static Category quiz() {
        return (Category) XMLfile.loadXML(XMLfileTest.class.getResource("quiz.xml").getPath(), new XMLconfig(), null);
    }

    /** Inhalt im letto-Format zum Vergleich */
    static String lto(XMLsaveable o) {
        Vector<String> vs = new Vector<>();
        o.toXML(vs, 0, new XMLconfig());
        return String.join("", vs);
    }

    static Category sub(Category c, String name) {
        return c.getCategories().stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void moodleImport() {
        Category root = quiz();
        assertEquals(List.of("Elektro"), root.getCategories().stream().map(Category::getName).toList());
        Category gs = sub(sub(root, "Elektro"), "Gleichstrom"), re = sub(sub(root, "Elektro"), "Rechnen");
        assertEquals(List.of("Ohm", "Wahr", "Kurz", "Zahl"), gs.getQuestions().stream().map(Question::getName).toList());
        assertEquals(List.of("Leistung", "Aufsatz", "Info", "Lücken", "Paare"), re.getQuestions().stream().map(Question::getName).toList());

        Question ohm = gs.getQuestions().get(0);
        assertEquals("<p>Widerstand? [IMG0]</p>", ohm.getQuestionText().getText());
        MoodleFile f = ohm.getQuestionText().getFiles().get(0);
        assertEquals("r.png", f.getFilename());
        assertEquals(50, f.getTagWidth());
        assertEquals("R", f.getTagAlt());
        assertEquals(0x89, f.getImage().getInhalt()[0] & 0xff);
        assertEquals("U = R I", ohm.getGeneralFeedback());
        assertEquals(2, ohm.getDefaultGrade());
        SubQuestion sq = ohm.getSubQuestions().get(0);
        assertEquals("multiresponse", sq.getMode());
        assertEquals(-25, sq.getAnswers().get(1).getFraction());
        assertEquals("ja", sq.getAnswers().get(0).getFeedback());

        assertEquals("1 < 2?", gs.getQuestions().get(1).getQuestionText().getText());
        Answer zahl = gs.getQuestions().get(3).getSubQuestions().get(0).getAnswers().get(0);
        assertEquals("2.5", zahl.getText());
        assertEquals(0.1, zahl.getTolerance());
        assertEquals("A", zahl.getEinheit());

        MoodleDatasetDefinition u = re.getQuestions().get(0).getDatasetDefinitions().get(0);
        assertEquals("U", u.getName());
        assertEquals(List.of("10", "12.5"), u.getItems());
        assertEquals(20, u.getMaximum());
        assertTrue(re.getQuestions().get(1).getSubQuestions().isEmpty());

        Question cloze = re.getQuestions().get(3);
        assertEquals("Hauptstadt: [SQ:1] Wert: [SQ:2]", cloze.getQuestionText().getText());
        SubQuestion n = cloze.getSubQuestions().get(1);
        assertEquals("NUMERICAL", n.getMode());
        assertEquals(2, n.getGrade());
        assertEquals(0.1, n.getAnswers().get(0).getTolerance());
        assertEquals(50, n.getAnswers().get(1).getFraction());
        assertEquals("gut", cloze.getSubQuestions().get(0).getAnswers().get(0).getFeedback());
        Question paare = re.getQuestions().get(4);
        assertEquals("I", paare.getSubQuestions().get(1).getText());
        assertEquals("Ampere", paare.getSubQuestions().get(1).getAnswers().get(0).getText());
    }

    @Test
    void fehlerhafteDateien() throws Exception {
        File kein = tmp.resolve("kein.xml").toFile();
        Files.writeString(kein.toPath(), "<quiz>\n<question>\n</quiz>\n");
        RuntimeException e = assertThrows(RuntimeException.class, () -> XMLfile.loadXML(kein.getPath(), new XMLconfig(), null));
        assertTrue(e.getMessage().startsWith("Ein XML-Parser-Fehler ist aufgetreten"));
        File fremd = tmp.resolve("fremd.xml").toFile();
        Files.writeString(fremd.toPath(), "<?xml version=\"1.0\"?>\n<html lang=\"de\"></html>\n");
        assertEquals("Die Datei hat ein ungültiges Format!",
                assertThrows(RuntimeException.class, () -> XMLfile.loadXML(fremd.getPath(), new XMLconfig(), null)).getMessage());
    }

    @Test
    void exportUndReimport() {
        Category root = quiz();
        String datei = tmp.resolve("moodle.xml").toString();
        assertTrue(XMLfileMoodle.save(root, datei, "db", new XMLconfig()));
        assertEquals(lto(root), lto(XMLfile.loadXML(datei, new XMLconfig(), null)));

        datei = tmp.resolve("letto.xml").toString();
        Category elektro = sub(root, "Elektro");
        assertTrue(XMLfileLTO.save(elektro, datei, "db", new XMLconfig()));
        assertEquals(lto(elektro), lto(XMLfile.loadXML(datei, new XMLconfig(), null)));
        Question cloze = sub(elektro, "Rechnen").getQuestions().get(3);
        assertTrue(XMLfileLTO.save(cloze, datei, "db", new XMLconfig()));
        assertEquals(lto(cloze), lto(XMLfile.loadXML(datei, new XMLconfig(), null)));
        SubQuestion sq = cloze.getSubQuestions().get(1);
        assertTrue(XMLfileLTO.save(sq, datei, "db", new XMLconfig()));
        assertEquals(lto(sq), lto(XMLfile.loadXML(datei, new XMLconfig(), null)));
    }

    @Test
    void klassenUndSchemataImLettoFormat() {
        LehrerKlasse lk = new LehrerKlasse();
        lk.setKlasse(new Klasse());
        lk.getKlasse().setName("3AHET");
        lk.setGegenstand(new Gegenstand());
        lk.getGegenstand().setKuerzel("AM");
        lk.getGegenstand().setName("Mathe & Co");
        lk.setUser(new User());
        lk.getUser().setName("mayer");
        Activity ordner = new Activity(), test = new Activity();
        ordner.setName("Tests");
        ordner.setActivityType(new ActivityType());
        ordner.getActivityType().setDescription("Folder");
        test.setName("SA1");
        test.setDatum(new Date(1700000000000L));
        test.setParent(ordner);
        ordner.getActivities().add(test);
        lk.getActivities().add(ordner);
        lk.getActivities().add(test);
        KlassenBeurteilung kb = new KlassenBeurteilung();
        kb.setBeurteilungsartGlobal(new BeurteilungsartGlobal());
        kb.getBeurteilungsartGlobal().setName("Schularbeit");
        kb.getBeurteilungsartGlobal().setAbk("SA");
        BeurteilungsConfig bc = new BeurteilungsConfig();
        bc.setGegenstaende("AM");
        bc.getBeurteilungsart(kb.getBeurteilungsartGlobal(), "SA", true).setGewichtung(2);

        String datei = tmp.resolve("lk.xml").toString();
        for (XMLsaveable o : List.of(lk, ordner, kb, bc)) {
            assertTrue(XMLfileLTO.save(o, datei, "db", new XMLconfig()));
            XMLsaveable neu = XMLfile.loadXML(datei, new XMLconfig(), null);
            assertEquals(o.getClass(), neu.getClass());
            assertEquals(lto(o), lto(neu));
        }
    }
}
