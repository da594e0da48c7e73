/*
 * Holds the EntityManager and UserTransaction and builds a BeurteilungsRepository on the same
 * pair, so repository queries and deletions share the service's persistence context and
 * transaction.
 */
package at.letto.beurteilung.service;

import at.letto.beurteilung.repository.BeurteilungsRepository;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class BeurteilungService {

    private final EntityManager em;
    private final UserTransaction utx;
    private final BeurteilungsRepository beurteilungsRepository;

    public BeurteilungService(EntityManager em, UserTransaction utx) {
        this.em = em;
        this.utx = utx;
        this.beurteilungsRepository = new BeurteilungsRepository(em, utx);
    }
}
