package at.letto.testquestion.dto.renderedQuestion;

import at.letto.testquestion.dto.renderedQuestion.html.SubQuestionHtmlDTO;

import lombok.Getter;
import lombok.Setter;

/** Teilfrage bei der Eingabe mit ihrer Angabe */
@Getter @Setter
public class InputSubQuestion {
    private SubQuestionHtmlDTO angabe;
}
