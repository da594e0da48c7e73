/*
 * Stores and reads the text history of questions. saveHistory builds a QuestionTextHistoryDTO
 * stamped with the current time and passes it to save. save copies the DTO onto an existing or new
 * entity with ModelMapper and persists it. A text is added only when the repository reports it is
 * not already stored for that question.
 */
package at.letto.testquestion.service;

import at.letto.testfrage.dto.QuestionTextHistoryDTO;
import at.letto.testquestion.repository.QuestionTextRepository;

import daten.database.QuestionTextHistory;

import java.util.List;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

import org.modelmapper.ModelMapper;

public class QuestionTextService {
  QuestionTextRepository questionTextRepository;
  private ModelMapper modelMapper;


  public QuestionTextService(EntityManager em, UserTransaction  utx) {
    questionTextRepository = new QuestionTextRepository(em, utx);
    modelMapper = new ModelMapper();
  }


  public void save(QuestionTextHistoryDTO questionTextHistoryDTO) {
    // Only a positive id triggers a lookup. If no row has that id, a fresh entity is used as well.
    QuestionTextHistory obj=(questionTextHistoryDTO.getId() != null && questionTextHistoryDTO.getId().intValue() > 0) ?
            questionTextRepository.findById(questionTextHistoryDTO.getId().intValue()).orElse(new QuestionTextHistory()) :
            new QuestionTextHistory();
    // ModelMapper copies the matching properties from the DTO onto the entity.
    modelMapper.map(questionTextHistoryDTO, obj);
    questionTextRepository.save(obj);
  }

  public void saveHistory(long idQuestion, String text, String info) {
    // Falls nicht schon in der History, dann hinzufügen
    if (!questionTextRepository.containsText(idQuestion, text)) {
      QuestionTextHistoryDTO historyDTO = new QuestionTextHistoryDTO();
      // The long id is narrowed to int, so values outside the int range change.
      historyDTO.setIdQuestion((int)idQuestion);
      historyDTO.setText(text);
      historyDTO.setInfos(info);
      historyDTO.setTimestamp( new java.util.Date() );
      save(historyDTO);
    }
  }

  public List<QuestionTextHistoryDTO> loadHistory(long idQuestion) {
    // The DTO list comes straight from the repository, also after narrowing the id to int.
    return questionTextRepository.findTextHistory((int)idQuestion);
  }

}
