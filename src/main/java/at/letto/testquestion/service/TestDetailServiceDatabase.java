package at.letto.testquestion.service;

import at.letto.testquestion.dto.TestAntwortDto;
import at.letto.testquestion.repository.TestDetailRepository;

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
        throw new UnsupportedOperationException("offen");
    }
}
