/*
 * Groups seven repositories for application-wide database requests. Each is built once in the
 * constructor from the same EntityManager and UserTransaction, so all of them work through one
 * persistence handle and one transaction object. The fields are public and final, so callers use a
 * repository directly and cannot swap it after construction.
 */
package letto.config.application;

import at.letto.beurteilung.repository.BeurteilungsConfigRepo;
import at.letto.beurteilung.repository.BeurteilungsRepository;
import at.letto.repositories.UserRepository;
import at.letto.testquestion.repository.QuestionRepository;
import at.letto.testquestion.repository.QuestionTextRepository;
import at.letto.testquestion.repository.TestDetailRepository;
import at.letto.testquestion.repository.TestsRepository;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

/**
 * Globale Repositories für globale Datenbank-Requests
 */

public class ReposGlobal {
	public final BeurteilungsRepository beurteilungsRepository;
	public final BeurteilungsConfigRepo beurteilungsConfigRepo;
	public final TestsRepository testsRepository;
	public final TestDetailRepository tdRepository;
	public final QuestionRepository questionRepository;
	public final QuestionTextRepository questionTextRepository;
	public final UserRepository userRepository;

	/**
	 * Nothing here checks the arguments; whatever em and utx are passed is used by every
	 * repository.
	 */
	public ReposGlobal(EntityManager em, UserTransaction utx) {
		beurteilungsRepository = new BeurteilungsRepository(em, utx);
		beurteilungsConfigRepo = new BeurteilungsConfigRepo(em, utx);
		testsRepository = new TestsRepository(em, utx);
		tdRepository = new TestDetailRepository(em, utx);
		questionRepository = new QuestionRepository(em, utx);
		questionTextRepository = new QuestionTextRepository(em, utx);
		userRepository = new UserRepository(em, utx);
	}
}
