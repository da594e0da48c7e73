/*
 * Checks two things about a calculated question that has been saved to the database. First, the
 * test service returns the stored dataset text for a given attempt number. Second,
 * QuestionVarHashInfo combines that dataset's variables with the extra variables it is given and
 * with the student inputs added afterwards. The quiz XML is persisted through Schuldaten, and the
 * global repository holder and the service share the fixture's entity manager and transaction
 * adapter.
 */
package at.letto.tests.service;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.math.VarHash;
import at.letto.testquestion.dto.TestAntwortDto;
import at.letto.testquestion.dto.TestAntwortSqDto;
import at.letto.testquestion.dto.renderedQuestion.InputAnswer;
import at.letto.testquestion.service.TestsServiceDatabase;

import daten.database.Category;
import daten.database.Question;
import daten.database.Schuldaten;

import letto.config.application.ConfigApplication;
import letto.config.application.ReposGlobal;
import letto.xml.XMLconfig;
import letto.xml.XMLfile;

import org.junit.jupiter.api.Test;

/** Variablen einer gespeicherten berechneten Frage: Datensatz-Text eines Versuchs und Schülereingaben */
class QuestionVarHashInfoTest {

    @Test
    void variablenDerGespeichertenFrage() {
        Schuldaten d = new Schuldaten();
        Category root = (Category) XMLfile.loadXML(getClass().getResource("/letto/xml/quiz.xml").getPath(), new XMLconfig(), null);
        d.speichern(root);
        Question q = root.getCategories().get(0).getCategories().get(1).getQuestions().get(0);
        d.em.clear();

        ConfigApplication.repos = new ReposGlobal(d.em, d.utx);
        TestsServiceDatabase s = new TestsServiceDatabase(d.em, d.utx);
        // Dataset number 2 selects the second value of each variable, the same text QuestionTest
        // expects from loadDataset(2).
        assertEquals("U=12.5;I=4", s.loadDatasetString(q.getId(), 2));
        // An id 1000 above the saved question matches no question, and the result is an empty
        // string rather than an exception.
        assertEquals("", s.loadDatasetString(q.getId() + 1000, 2));

        VarHash schueler = new VarHash();
        schueler.put("P", "50");
        // The stored text is empty, so selector 1 decides the values: U=10 and I=2, as the next
        // assertions show. P comes from the hash passed in.
        QuestionVarHashInfo info = new QuestionVarHashInfo(q.getId(), "", 1, schueler, null, d.em, null, null);
        TestAntwortSqDto sq = new TestAntwortSqDto();
        sq.setSq("1");
        sq.getAnswers().add(new InputAnswer());
        sq.getAnswers().get(0).setInput("20");
        TestAntwortDto antwort = new TestAntwortDto();
        antwort.getSqAntworten().add(sq);
        // The input of subquestion "1" becomes a variable whose key is the subquestion's name.
        info.addStudentInputs(antwort);
        VarHash v = info.getVars();
        assertEquals("10", v.get("U").toString());
        assertEquals("2", v.get("I").toString());
        assertEquals("20", v.get("1").toStringUnquoted());
        assertEquals("50", v.get("P").toStringUnquoted());

        // der gespeicherte Datensatz-Text geht vor dem Selektor
        info = new QuestionVarHashInfo(q.getId(), "U=3;I=1", 1, new VarHash(), null, d.em, null, null);
        // Selector 1 alone would give U=10, so the value 3 can only come from the text.
        assertEquals("3", info.getVars().get("U").toString());
    }
}
