package at.letto.testquestion.dto.renderedQuestion;

import lombok.Getter;
import lombok.Setter;

/** Eingabe eines Schülers in ein Antwortfeld */
@Getter @Setter
public class InputAnswer {
    private String input;
}
