package at.letto.testquestion.dto.renderedQuestion.html;

import at.letto.math.einheiten.ZielEinheit;

import lombok.Getter;
import lombok.Setter;

/** für die Anzeige aufbereitete Antwort mit der Zieleinheit des Ergebnisses */
@Getter @Setter
public class AnswerHtmlDTO {
    private ZielEinheit zielEinheit;
}
