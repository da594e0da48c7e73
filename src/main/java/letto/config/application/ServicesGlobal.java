/*
 * Bundles eight application-wide services for assessments and tests, creating each one in the
 * constructor and exposing it through a public final field. All of them except
 * InputQuestionService receive the same EntityManager and UserTransaction, so they share one
 * persistence handle and transaction object.
 */
package letto.config.application;

import at.letto.beurteilung.service.BeurteilungCleanService;
import at.letto.beurteilung.service.BeurteilungConfigServiceDatabase;
import at.letto.beurteilung.service.BeurteilungService;
import at.letto.testquestion.service.InputQuestionService;
import at.letto.testquestion.service.QuestionTextService;
import at.letto.testquestion.service.TestDetailServiceDatabase;
import at.letto.testquestion.service.TestsService;
import at.letto.testquestion.service.TestsServiceDatabase;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class ServicesGlobal {
	public final BeurteilungService beurteilungService;
	public final BeurteilungConfigServiceDatabase beurteilungConfigServiceDatabase;
	public final BeurteilungCleanService beurteilungCleanService;
	public final TestsService testsService;
	public final TestsServiceDatabase testsServiceDatabase;
	public final TestDetailServiceDatabase tdService;
	public final InputQuestionService inputQuestionService;
	public final QuestionTextService questionTextService;

	public ServicesGlobal(EntityManager em, UserTransaction utx) {
		beurteilungService = new BeurteilungService(em, utx);
		beurteilungConfigServiceDatabase = new BeurteilungConfigServiceDatabase(em, utx);
		beurteilungCleanService = new BeurteilungCleanService(em, utx);
		testsServiceDatabase = new TestsServiceDatabase(em, utx);
		tdService = new TestDetailServiceDatabase(em, utx);
		// InputQuestionService is the only service built without the EntityManager and
		// UserTransaction.
		inputQuestionService = new InputQuestionService();
		questionTextService = new QuestionTextService(em, utx);
		// testsService is created last, after the database-backed services; because the fields are
		// final, each service exists exactly once per ServicesGlobal instance.
		testsService = new TestsService(em, utx);
	}
}
