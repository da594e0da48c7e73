/*
 * Checks the dataset handling of a calculated question loaded from the quiz XML. This covers
 * choosing a dataset by number, wrap-around of numbers outside the range, a stored dataset text
 * taking precedence over the number, extra variables, and copying dataset definitions. It also
 * checks that a persisted quiz tree reloads with its relations and image bytes intact. The two
 * static helpers supply a fresh tree and the question used in both tests.
 */
package daten.database;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.math.VarHash;
import at.letto.math.calculate.CalcPhysical;

import java.util.List;

import letto.xml.XMLconfig;
import letto.xml.XMLfile;

import org.junit.jupiter.api.Test;

class QuestionTest {

    /**
     * Loads the classpath resource on every call, so each caller gets a new tree that has not been
     * persisted.
     */
    static Category quiz() {
        return (Category) XMLfile.loadXML(QuestionTest.class.getResource("/letto/xml/quiz.xml").getPath(), new XMLconfig(), null);
    }

    /**
     * The path is first category, then its second subcategory, then that subcategory's first
     * question. It is the question "Leistung" in category "Rechnen".
     */
    static Question leistung(Category root) {
        return root.getCategories().get(0).getCategories().get(1).getQuestions().get(0);
    }

    @Test
    void datensaetze() {
        Question q = leistung(quiz());
        q.loadDataset(1, "");
        assertEquals("U=10;I=2", q.getTestDataset());
        assertEquals("10", q.getVars().get("U").toString());
        q.loadDataset(2, "");
        assertEquals("U=12.5;I=4", q.getTestDataset());
        // Nummern außerhalb der Werte laufen zyklisch weiter
        q.loadDataset(0, "");
        // With two values per variable, number 0 maps to the second dataset and 3 to the first.
        assertEquals("U=12.5;I=4", q.getTestDataset());
        q.loadDataset(3, "");
        assertEquals("U=10;I=2", q.getTestDataset());
        // ein gespeicherter Datensatz-Text geht vor der Nummer
        VarHash extra = new VarHash();
        extra.put("x", "ja");
        // The spaces in the text are dropped from the stored dataset, and the unit is kept. 4.7 kV
        // has the SI value 4700.
        q.loadQuestionTimer(2, "U=4.7 kV; I=3", null, extra);
        assertEquals("U=4.7 kV;I=3", q.getTestDataset());
        // U carries a unit, so it is a CalcPhysical; the tolerance 1e-9 absorbs floating-point
        // error.
        assertEquals(4700, ((CalcPhysical) q.getVars().get("U")).getSIWert(), 1e-9);
        // Key order shows the dataset variables come first and the extra variable after them.
        assertEquals(List.of("U", "I", "x"), List.copyOf(q.getVars().keySet()));

        MoodleDatasetDefinition d = q.getDatasetDefinitions().get(0);
        // A nonzero id makes it visible whether the clone keeps it.
        d.setId(7);
        Question ziel = new Question();
        // With false the copy gets id 0, a new list with the same items, and the target question
        // as parent. With true the id 7 is kept.
        MoodleDatasetDefinition k = d.clone(ziel, false);
        assertEquals(List.of("10", "12.5"), k.getItems());
        assertNotSame(d.getItems(), k.getItems());
        assertSame(ziel, k.getParent());
        assertEquals(0, k.getId());
        assertEquals(7, d.clone(ziel, true).getId());

        q.getDatasetDefinitions().add(new MoodleDatasetDefinition());
        assertEquals(2, q.getLettoDatasetDefinitions().size());
    }

    @Test
    void speichernUndFinden() {
        // Persists the tree, clears the context and reloads the question by id, so every value
        // checked below has come back from the database.
        Schuldaten s = new Schuldaten();
        Category root = quiz();
        s.speichern(root);
        int id = leistung(root).getId();
        s.em.clear();
        Question q = Question.findId(id, s.em);
        assertEquals("Leistung", q.getName());
        assertEquals("Rechnen", q.getCategory().getName());
        assertEquals("{U}*{I}", q.getSubQuestions().get(0).getAnswers().get(0).getText());
        assertEquals(List.of("10", "12.5"), q.getDatasetDefinitions().get(0).getItems());
        Question ohm = q.getCategory().getParent().getCategories().get(0).getQuestions().get(0);
        // Masking with 0xff turns the signed byte into 0 to 255 so it can be compared with 0x89.
        // The image belongs to the first question of the sibling category.
        assertEquals(0x89, ohm.getQuestionText().getFiles().get(0).getImage().getInhalt()[0] & 0xff);
    }
}
