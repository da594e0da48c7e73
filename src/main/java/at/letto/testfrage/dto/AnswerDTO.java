package at.letto.testfrage.dto;

/** Antwort einer Teilfrage */
public class AnswerDTO {
}
