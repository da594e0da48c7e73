package at.letto.testquestion.repository;

import at.letto.repositories.Repository;

import daten.database.Question;

import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class QuestionRepository extends Repository {

    public QuestionRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    /**
     * Leer, wenn keine Frage diese ID hat. Die ID der Entity ist ein int, find verlangt genau diesen Typ.
     */
    public Optional<Question> findQuestionById(long idQuestion) {
        return Optional.ofNullable(em.find(Question.class, (int) idQuestion));
    }
}
