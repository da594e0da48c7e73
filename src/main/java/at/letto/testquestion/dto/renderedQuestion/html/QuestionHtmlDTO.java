package at.letto.testquestion.dto.renderedQuestion.html;

/** für die Anzeige aufbereitete Frage */
public class QuestionHtmlDTO {
}
