package at.letto.testquestion.dto.renderedQuestion.html;

import at.letto.math.ValidationInfoDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** für die Anzeige aufbereitete Teilfrage */
@Getter @Setter
public class SubQuestionHtmlDTO {
    private MODE mode;
    private List<AnswerHtmlDTO> answers = new ArrayList<>();
    /** Ergebnisarten der berechneten Lösung, zur Prüfung der Eingabe */
    private ValidationInfoDto validierungsInfo;

    /** Art der Teilfrage */
    public enum MODE {
        CALCULATED, MULTIPLECALC, MULTICHOICE, SHORTANSWER, ESSAY
    }
}
