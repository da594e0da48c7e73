/*
 * Holds the EntityManager and transaction it is given and builds a TestsRepository on the same
 * pair; no operations are declared beyond the constructor.
 */
package at.letto.testquestion.service;

import at.letto.testquestion.repository.TestsRepository;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class TestsService {

    private final EntityManager em;
    private final UserTransaction utx;
    private final TestsRepository testsRepository;

    public TestsService(EntityManager em, UserTransaction utx) {
        this.em = em;
        this.utx = utx;
        this.testsRepository = new TestsRepository(em, utx);
    }
}
