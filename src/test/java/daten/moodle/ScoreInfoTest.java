/*
 * Checks how ScoreInfo turns a percentage or points into awarded points and a Score status, how it
 * takes over a plugin result given as a ScoreInfoDto, and how the static lookups map a status to a
 * CSS class, message, image name and HTML text.
 */
package daten.moodle;

import at.letto.dto.enums.Score;
import at.letto.math.calculate.CalcString;
import at.letto.math.calculate.ScoreInfoDto;
import at.letto.math.einheiten.ZielEinheit;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ScoreInfoTest {

    @Test
    void bewertungUndTexte() {
        // 50 percent of 4 points gives 2 points and a partial status. 150 percent still counts as
        // OK, and 0.05 percent counts as wrong.
        ScoreInfo p = new ScoreInfo(50, 4);
        assertEquals(2, p.punkte);
        assertEquals(Score.TEILWEISE_OK, p.status);
        assertEquals(Score.OK, new ScoreInfo(150, 4).status);
        assertEquals(Score.FALSCH, new ScoreInfo(0.05, 4).status);
        // Points and maximum with a null status: 10 of 10 is OK, 3 of 10 is partial, and 0.4 of 10
        // is wrong.
        assertEquals(Score.OK, new ScoreInfo(10.0, 10, null).status);
        assertEquals(Score.TEILWEISE_OK, new ScoreInfo(3.0, 10, null).status);
        assertEquals(Score.FALSCH, new ScoreInfo(0.4, 10, null).status);
        // An explicitly given status is kept even with full points.
        assertEquals(Score.EINHEITENFEHLER, new ScoreInfo(new CalcString("x"), new ZielEinheit(), 10, 10, Score.EINHEITENFEHLER).status);
        // The text shows the status name and the points as a double.
        assertEquals("Einheitenfehler(10.0)", new ScoreInfo(10.0, 10, Score.EINHEITENFEHLER).toString());

        // Ergebnis eines Plugins (CodeCheck) übernehmen
        ScoreInfoDto dto = new ScoreInfoDto(new CalcString("int a;"), new ZielEinheit(), 3, 5, Score.TEILWEISE_OK);
        dto.setHtmlScoreInfo("<p>3 von 5</p>");
        // Points, maximum, student result and HTML info are taken from the DTO, while the plain
        // text stays empty.
        ScoreInfo s = new ScoreInfo(dto);
        assertEquals(3, s.punkte);
        assertEquals(5, s.sollpunkte);
        assertEquals("int a;", s.getSchuelerErgebnis().toStringUnquoted());
        assertEquals("<p>3 von 5</p>", s.getHtmlScoreInfo());
        assertEquals("", s.getText());

        assertEquals("ergTrue", ScoreInfo.getColorClassString(Score.MEHRFACHANTWORT_OK, 1));
        assertEquals("ergPartTrueLehrer", ScoreInfo.getColorClassString(Score.EINHEITENFEHLER_Lehrer, 1));
        // With 0 as the second argument the lookups return an empty string whatever the status.
        // With 1, statuses that have no entry give null.
        assertEquals("", ScoreInfo.getColorClassString(Score.OK, 0));
        assertNull(ScoreInfo.getColorClassString(Score.NotScored, 1));
        // A null status with 1 yields the "not yet answered" message.
        assertEquals("Frage noch nicht beantwortet", ScoreInfo.getBewertungsString(null, 0));
        assertEquals("Angabefehler in der Angabe", ScoreInfo.getBewertungsString(Score.ANGABEFEHLER_EH, 1));
        assertNull(ScoreInfo.getBewertungsString(Score.OK_Lehrer, 1));
        assertEquals("teilrichtig.png", ScoreInfo.getImageName(Score.EINHEITENFEHLER, 1));
        assertEquals("mfpart.jpg", ScoreInfo.getImageName(Score.MEHRFACHANTWORT_TW_RICHTIG_LEHRER, 1));
        assertNull(ScoreInfo.getImageName(null, 1));
        assertEquals("", ScoreInfo.getImageName(null, 0));
        assertEquals("<html><font color=red><b>Falsch</b></font></html>", ScoreInfo.getText(Score.FALSCH, 1));
        assertEquals("", ScoreInfo.getText(null, 0));
    }
}
