/*
 * Keeps earlier versions of question texts through the EntityManager: save writes one entry inside
 * a UserTransaction, containsText checks a question for an identical text, and findTextHistory
 * returns a question's entries oldest first as DTOs.
 */
package at.letto.testquestion.repository;

import at.letto.repositories.Repository;
import at.letto.testfrage.dto.QuestionTextHistoryDTO;

import daten.database.QuestionTextHistory;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

import org.modelmapper.ModelMapper;

/**
 * Korrektur-Historie der Fragentexte
 */
public class QuestionTextRepository extends Repository {

    /**
     * One mapper for the repository, reused for every entry findTextHistory converts.
     */
    private final ModelMapper modelMapper = new ModelMapper();

    public QuestionTextRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    public Optional<QuestionTextHistory> findById(int id) {
        return Optional.ofNullable(em.find(QuestionTextHistory.class, id));
    }

    /**
     * ID 0 wird neu angelegt, sonst gemergt. Fehler werden zurückgerollt und ausgegeben.
     */
    public void save(QuestionTextHistory history) {
        try {
            utx.begin();
            // An id of 0 marks a new entity to persist; any other id is merged into the stored
            // row.
            if (history.getId() == 0) em.persist(history);
            else em.merge(history);
            utx.commit();
        } catch (Exception e) {
            // Errors from the rollback are swallowed so the original exception is the one printed.
            try { utx.rollback(); } catch (Exception ex) {}
            e.printStackTrace();
        }
    }

    /**
     * Ist dieser Text für die Frage schon in der Historie?
     */
    public boolean containsText(long idQuestion, String text) {
        // Counts entries with exactly this text for the question; any count above 0 means it is
        // already stored.
        String sql = "select count(h) from QuestionTextHistory h where h.idQuestion = :idQuestion and h.text = :text";
        return em.createQuery(sql, Long.class)
                .setParameter("idQuestion", (int) idQuestion)
                .setParameter("text", text)
                .getSingleResult() > 0;
    }

    /**
     * Historie der Frage, älteste Einträge zuerst
     */
    public List<QuestionTextHistoryDTO> findTextHistory(int idQuestion) {
        String sql = "select h from QuestionTextHistory h where h.idQuestion = :idQuestion order by h.timestamp";
        return em.createQuery(sql, QuestionTextHistory.class)
                .setParameter("idQuestion", idQuestion)
                .getResultStream()
                .map(h -> modelMapper.map(h, QuestionTextHistoryDTO.class))
                .collect(Collectors.toList());
    }
}
