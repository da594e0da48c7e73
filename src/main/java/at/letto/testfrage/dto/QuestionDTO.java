package at.letto.testfrage.dto;

/** Frage */
public class QuestionDTO {
}
