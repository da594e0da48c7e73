package at.letto.testquestion.repository;

import at.letto.repositories.Repository;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class TestDetailRepository extends Repository {

    public TestDetailRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }
}
