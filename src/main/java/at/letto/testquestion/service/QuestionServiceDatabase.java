/*
 * Looks up questions through a QuestionRepository built from the given EntityManager and
 * UserTransaction. It returns either the entity or a DTO produced by QuestionMapper.
 */
package at.letto.testquestion.service;

import at.letto.dto.CycleAvoidingMappingContext;
import at.letto.testfrage.dto.QuestionDTO;
import at.letto.testquestion.repository.QuestionRepository;

import daten.database.Question;

import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class QuestionServiceDatabase {

    private QuestionRepository repo;

    public QuestionServiceDatabase(EntityManager em, UserTransaction utx) {
        repo = new QuestionRepository(em, utx);
    }

    public Optional<Question> findQuestionById(int idQuestion) {
        return repo.findQuestionById(idQuestion);
    }

    public QuestionDTO findQuestionDtoById(int idQuestion) {
        var q = repo.findQuestionById(idQuestion);
        // A missing question gives null, not an empty Optional. Each call uses a fresh mapping
        // context.
        if (q.isPresent()) return QuestionMapper.service.mapDto( q.get(), new CycleAvoidingMappingContext());
        return null;
    }

}
