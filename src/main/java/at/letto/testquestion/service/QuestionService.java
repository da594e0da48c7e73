/*
 * Declares the operations for rendering a question as HTML, with or without results and optionally
 * for a given dataset signature, for saving and scoring student answers of an attempt, and for
 * loading datasets by question id or DTO with a selection mode.
 */
package at.letto.testquestion.service;

import at.letto.dto.ObjAndMsg;
import at.letto.testfrage.dto.QuestionDTO;
import at.letto.testfrage.dto.answer.StudentAnswerSubqDTO;
import at.letto.testquestion.dto.renderedQuestion.html.QuestionHtmlDTO;

import java.util.List;

public interface QuestionService {

  public QuestionHtmlDTO loadQuestionHtml(int idQuestion);

  public QuestionHtmlDTO loadQuestionHtml(int idQuestion, String datasetSignatur);

  public QuestionHtmlDTO loadQuestionHtmlErgebnis(int idQuestion);

  public QuestionHtmlDTO loadQuestionHtmlErgebnis(int idQuestion, String datasetSignatur);

  ObjAndMsg<List<StudentAnswerSubqDTO>> saveAnswer(int idVersuch, List<StudentAnswerSubqDTO> result);

  ObjAndMsg<List<StudentAnswerSubqDTO>> scoreAnswer(int idVersuch, List<StudentAnswerSubqDTO> result);

  String loadDatasets(int idQuestion, int selectionMode);

  String loadDatasets(QuestionDTO question, int selectionMode);

}
