package at.letto.testquestion.dto;

import at.letto.testquestion.dto.renderedQuestion.InputAnswer;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Antworten eines Schülers auf eine Teilfrage */
@Getter @Setter
public class TestAntwortSqDto {
    private String sq;          // Name der Teilfrage
    private List<InputAnswer> answers = new ArrayList<>();

    /** erste Antwort, null wenn keine vorhanden ist */
    public InputAnswer getFirstAnswer() {
        return answers.isEmpty() ? null : answers.get(0);
    }
}
