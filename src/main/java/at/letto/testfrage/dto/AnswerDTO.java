/*
 * Answer data with text, score fraction and unit, linked back to its subquestion.
 */
package at.letto.testfrage.dto;

import lombok.Getter;
import lombok.Setter;

/** Antwort einer Teilfrage */
@Getter @Setter
public class AnswerDTO {
    private int id;
    private String text;
    private double fraction;
    private String einheit;
    private SubQuestionDTO parent;
}
