/*
 * Tests EinheitBean's edit cycle for an answer's target unit. It reads the unit string from an
 * Answer, changes the precision and the function parameters, and writes the string back on onOK.
 * It also checks that an unreadable unit string is cleared. The anonymous Question returns its own
 * dataset definitions as its Letto definitions, so the bean sees exactly one dataset.
 */
package melnoRa.dialoge;

import at.letto.math.einheiten.PrintPrecision;
import at.letto.math.einheiten.ZielEinheit;
import daten.database.Answer;
import daten.database.MoodleDatasetDefinition;
import daten.database.Question;
import daten.database.SubQuestion;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EinheitBeanTest {

    @Test
    void zielEinheitBearbeiten() {
        // Datensätze der Frage wie im Editor: alle Definitionen der Frage
        Question q = new Question() {
            @Override
            public List<MoodleDatasetDefinition> getLettoDatasetDefinitions() {
                return getDatasetDefinitions();
            }
        };
        q.getDatasetDefinitions().add(new MoodleDatasetDefinition());
        SubQuestion sq = new SubQuestion();
        sq.setParent(q);
        Answer a = new Answer();
        a.setParent(sq);
        a.setEinheit("=kOhm");

        EinheitBean b = new EinheitBean();
        b.setZielEinheitFromString(a);
        assertEquals(ZielEinheit.MODE.EINHEIT, b.getZielEinheit().getMode());
        assertEquals(1, b.getDatasetsQuestion().length);
        b.setPrecisionMode(PrintPrecision.PRECISIONMODE.KOMMASTELLEN);
        b.setPrecisionStellen(2);
        assertEquals(PrintPrecision.PRECISIONMODE.KOMMASTELLEN, b.getPrecisionMode());
        b.setParamName("t");
        b.setParamEH("s");
        b.addFunctionParameter();
        // The first add had both name and unit set. This second one, with the name null, adds
        // nothing, so only PARAM:t:s reaches the saved string.
        b.setParamName(null);
        b.addFunctionParameter();   // abgelehnt: nur ein Feld gesetzt
        ZielEinheit ze = b.getZielEinheit();
        b.onOK();
        assertNull(b.getZielEinheit());
        // The saved string is the unit followed by PREC:mode:digits and PARAM:name:unit, separated
        // by commas.
        assertEquals("=kOhm,PREC:KOMMASTELLEN:2,PARAM:t:s", a.getEinheit());
        // Parsing the saved string again gives a ZielEinheit equal to the one the bean held before
        // onOK cleared it.
        assertEquals(ze, new ZielEinheit(a.getEinheit(), q.getLettoDatasetDefinitions()));

        // unlesbare Einheit wird gelöscht, die Zieleinheit bleibt leer
        a.setEinheit("kOhm,xyz");
        // kOhm followed by the unknown part xyz cannot be read, so the answer's unit becomes
        // empty.
        b.setZielEinheitFromString(a);
        assertEquals("", a.getEinheit());
        assertNull(b.getZielEinheit());
    }
}
