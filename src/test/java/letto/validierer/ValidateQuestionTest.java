/*
 * Tests the JSF validator for answers: each input component carries its sub-question under the
 * attribute "sq", and the validator reads unit, mode and validation info from it. Invalid input
 * ends in a ValidatorException with a message.
 */
package letto.validierer;

import at.letto.math.ValidationInfoDto;
import at.letto.math.einheiten.ZielEinheit;
import at.letto.testquestion.dto.renderedQuestion.InputSubQuestion;
import at.letto.testquestion.dto.renderedQuestion.html.AnswerHtmlDTO;
import at.letto.testquestion.dto.renderedQuestion.html.SubQuestionHtmlDTO;
import org.junit.jupiter.api.Test;

import javax.faces.component.UIInput;
import javax.faces.validator.ValidatorException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ValidateQuestionTest {

    /**
     * Builds an input component whose sub-question is calculated and has one answer with the given
     * target unit and the given validation info.
     */
    private static UIInput feld(String einheit, ValidationInfoDto info) {
        AnswerHtmlDTO a = new AnswerHtmlDTO();
        a.setZielEinheit(new ZielEinheit(einheit, null));
        SubQuestionHtmlDTO angabe = new SubQuestionHtmlDTO();
        angabe.setMode(SubQuestionHtmlDTO.MODE.CALCULATED);
        angabe.getAnswers().add(a);
        angabe.setValidierungsInfo(info);
        InputSubQuestion sq = new InputSubQuestion();
        sq.setAngabe(angabe);
        UIInput c = new UIInput();
        c.getAttributes().put("sq", sq);
        return c;
    }

    private static String meldung(UIInput c, String eingabe) {
        // Asserts that validation fails and returns the message detail; the input is passed as the
        // assertion message, so a failing case names itself.
        return assertThrows(ValidatorException.class, () -> new ValidateQuestion().validate(null, c, eingabe), eingabe)
                .getFacesMessage().getDetail();
    }

    @Test
    void eingabePruefen() {
        ValidationInfoDto physikalisch = new ValidationInfoDto();
        physikalisch.setCalcPhysical(true);
        physikalisch.setCalcDoubleEinheit(true);
        ValidateQuestion v = new ValidateQuestion();
        UIInput c = feld("kOhm", physikalisch);
        // Accepted forms include a decimal point or comma, no space before the unit, a bare
        // number, "4k7" notation, a product and an empty input.
        for (String ok : List.of("4.7 kOhm", "4700", "4,7kOhm", "4k7", "2*2.35 kOhm", ""))
            assertDoesNotThrow(() -> v.validate(null, c, ok), ok);
        assertEquals("Dies ist keine gültige Zahl mit Einheit", meldung(c, "abc"));
        assertTrue(meldung(c, "4.7 kOhm +").startsWith("Unerwartetes Ende"));
        // kOhm and A are different units, so their sum is rejected.
        assertTrue(meldung(c, "4.7 kOhm + 2 A").contains("passen nicht zusammen"));

        // ohne Zieleinheit entscheidet die Ergebnisart; Ganzzahl verlangt
        ValidationInfoDto ganz = new ValidationInfoDto();
        ganz.setCalcNumber(true);
        ganz.setCalcLong(true);
        UIInput g = feld("", ganz);
        // Hexadecimal input counts as a whole number.
        assertDoesNotThrow(() -> v.validate(null, g, "0x3F"));
        assertTrue(meldung(g, "2.5").startsWith("Dies ist keine gültige Ganzzahl"));
        // A target unit of "MODE:IP" selects the IP-address check, whose message is expected for
        // this input.
        assertEquals("Dies ist keine gültige IP-Adresse!", meldung(feld("MODE:IP", ganz), "1.2.3.4"));

        // fehlerhafte oder fehlende Berechnung der Frage, andere Teilfragen: keine Prüfung
        ValidationInfoDto fehler = new ValidationInfoDto();
        fehler.setCalcError(true);
        fehler.setCalcNumber(true);
        // A calculation error in the question turns checking off, so any text passes.
        assertDoesNotThrow(() -> v.validate(null, feld("", fehler), "abc"));
        // Without validation info nothing is checked.
        assertDoesNotThrow(() -> v.validate(null, feld("", null), "abc"));
        // Same integer setup, but switched to short-answer mode below, so text is accepted.
        UIInput text = feld("", ganz);
        ((InputSubQuestion) text.getAttributes().get("sq")).getAngabe().setMode(SubQuestionHtmlDTO.MODE.SHORTANSWER);
        assertDoesNotThrow(() -> v.validate(null, text, "abc"));
    }
}
