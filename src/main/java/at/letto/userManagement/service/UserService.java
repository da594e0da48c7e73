/*
 * Replaces the names of every student with numbered placeholders, using a repository built on the
 * same entity manager and transaction.
 */
package at.letto.userManagement.service;

import at.letto.userManagement.repository.UserRepository;

import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

import org.modelmapper.ModelMapper;

public class UserService {
    UserRepository userRepository;
    EntityManager em;
    UserTransaction utx;

    private ModelMapper modelMapper;

    public UserService(EntityManager em, UserTransaction utx) {
        this.userRepository = new UserRepository(em, utx);
        this.modelMapper = new ModelMapper();
        this.em = em;
        this.utx = utx;
    }



    /**
     * Runs in one transaction. The changed names are written when utx.commit() runs. Exceptions
     * roll the transaction back, are printed and not rethrown.
     */
    public void anonymizeStudents() {
        try {
            utx.begin();
            // AtomicInteger because a lambda may only capture effectively final variables. Its
            // string form is the number, so the first student returned becomes User1, the second
            // User2, in query order.
            AtomicInteger i = new AtomicInteger(1);
            userRepository.findAllStudents().forEach(u -> {
                u.setNachname("User" + i);
                u.setVorname("");
                i.incrementAndGet();
            });

            utx.commit();
        } catch (Exception e) {
            try {
                // A failure of the rollback itself is ignored so that the original exception is
                // still printed.
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }

    }
}
