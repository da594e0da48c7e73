package at.letto.testfrage.dto.answer;

/** Antwort eines Schülers auf eine Teilfrage */
public class StudentAnswerSubqDTO {
}
