/*
 * Turns the newest stored answer of a test detail into a transfer object. The repository, built in
 * the constructor on the same EntityManager and transaction, fetches the entity, and each of its
 * sub-question answers becomes one sub-question DTO.
 */
package at.letto.testquestion.service;

import at.letto.testquestion.dto.TestAntwortDto;
import at.letto.testquestion.dto.TestAntwortSqDto;
import at.letto.testquestion.dto.renderedQuestion.InputAnswer;
import at.letto.testquestion.repository.TestDetailRepository;

import daten.database.TestAnswerSubQuestion;

import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class TestDetailServiceDatabase {

    private final EntityManager em;
    private final UserTransaction utx;
    private final TestDetailRepository tdRepository;

    public TestDetailServiceDatabase(EntityManager em, UserTransaction utx) {
        this.em = em;
        this.utx = utx;
        this.tdRepository = new TestDetailRepository(em, utx);
    }

    /**
     * Letzte Antwort des TestDetails als DTO
     */
    public Optional<TestAntwortDto> findLastTestAntwort(int idTestDetail) {
        // No answer leaves the Optional empty, so no DTO is built.
        return tdRepository.findLastTestAntwort(idTestDetail).map(a -> {
            TestAntwortDto dto = new TestAntwortDto();
            for (TestAnswerSubQuestion s : a.getAntwortenSubquestions()) {
                TestAntwortSqDto sq = new TestAntwortSqDto();
                sq.setSq(s.getSq());
                InputAnswer in = new InputAnswer();
                in.setInput(s.getAntwort());
                // Each sub-question DTO carries exactly one input, the stored answer text.
                sq.getAnswers().add(in);
                dto.getSqAntworten().add(sq);
            }
            return dto;
        });
    }
}
