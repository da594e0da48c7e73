/*
 * Root of the question data: name, type, text, subquestions and dataset definitions; the child
 * types carry parent fields of this type, so the structure links both ways.
 */
package at.letto.testfrage.dto;

import at.letto.dto.enums.QuestionType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Frage mit Text, Teilfragen und Datensatzdefinitionen */
@Getter @Setter
public class QuestionDTO {
    private int id;
    private String name;
    private QuestionType type;
    private MoodleTextDTO questionText;
    private List<SubQuestionDTO> subQuestions = new ArrayList<>();
    private List<MoodleDatasetDefinitionDTO> datasetDefinitions = new ArrayList<>();
}
