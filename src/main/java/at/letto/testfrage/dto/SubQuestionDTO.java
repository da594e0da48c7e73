package at.letto.testfrage.dto;

/** Teilfrage einer Frage */
public class SubQuestionDTO {
}
