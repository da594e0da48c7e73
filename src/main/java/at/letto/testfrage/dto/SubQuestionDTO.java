/*
 * Subquestion with name, text and grade, linked to its question and holding its answers, which
 * start empty.
 */
package at.letto.testfrage.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Teilfrage einer Frage */
@Getter @Setter
public class SubQuestionDTO {
    private int id;
    private String name;
    private String text;
    private double grade;
    private QuestionDTO parent;
    private List<AnswerDTO> answers = new ArrayList<>();
}
