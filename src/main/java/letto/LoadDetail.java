/*
 * Session-scoped bean that acts on deep-link request parameters when the page reads its redirect
 * property. questID opens a question, either in the search tree when it has a category or in a
 * question window, and then redirects to the edit page. klasseID navigates the main view to that
 * class. activityID clears the running test, reloads the activity's test from the database and
 * selects the activity. Each parameter that is present is handled in this order. The returned
 * string shows what was processed.
 */
package letto;

import at.letto.testquestion.handler.TestRunningHandler;

import daten.database.Activity;
import daten.database.Klasse;
import daten.database.Question;
import daten.database.Test;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.components.TreeLink;
import letto.login.Login;

import melnoRa.LettoWeb;
import melnoRa.neu.TreeBean;

@Named
@SessionScoped
public class LoadDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private Login l;

	@Inject
	private moodle m;

	@PersistenceContext
	private EntityManager em;

	@Resource
	private UserTransaction utx;

	@Inject
	private TestRunningHandler tests;

	@Inject
	private TreeBean tree;

	@Inject
	private LettoWeb moodleWeb;
	
	private long id;
	
	public String getRedirect() {
		String x="";
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		Map<String, String> params = context.getRequestParameterMap();
		// x starts as the concatenated parameter names, e.g. "questIDfoo", and is returned
		// unchanged unless the activity branch replaces it.
		for (String p : params.keySet()) x+=p;
		if (params.containsKey("questID")) {
			try {
				long qID = Long.parseLong(params.get("questID"));
				Question qn=Question.findId(qID, em);
				if (qn.getCategory()!=null) {
					// Frage tut auf der Suchseite augeklappt werden
					tree.selectNodeQuestion(qn.getCategory(), qn);
				} else {
					// Fenster zum Anzeigen der Frage aufmachen
					moodleWeb.showQuestion(qID);
				}
				Login.redirect("makeLetto/edit.jsf");
			} catch (Exception e) {
				Msg.err("Die Frage "+params.get("questID")+" kann nicht geladen werden!", Log.getExceptionMessage(e));
			}
		}
		if (params.containsKey("klasseID")) {
			// This parse is outside any try, so a non-numeric klasseID propagates out of
			// getRedirect.
			long klasseID = Long.parseLong(params.get("klasseID"));
			Klasse k = Klasse.find(klasseID, em);
			TreeLink link=new TreeLink(k.getName(), k);
			m.navigateTo(link, true);
			Login.redirect("main.jsf");
		}
		if (params.containsKey("activityID")) {
			x=params.get("activityID");
			try {
				long aID = Long.parseLong(params.get("activityID"));
				setId(aID);
				// The running test is cleared before the new activity is loaded, even when that
				// activity turns out to have no test.
				tests.clearTest();
				x="Test: "+aID;
				Activity a = Activity.find(aID, em);
				if (a.getTest()!=null) {
					Test t=a.getTest();
					// Merge, flush and refresh run in their own transaction so the test is
					// attached and holds the current database state before the activity is
					// selected.
					utx.begin();
					t=em.merge(t);
					em.flush();
					em.refresh(t);
					utx.commit();
					m.selectActivity(a);
					Login.redirect("main.jsf");
					return x;
				}
				// An activity without a test returns "" and triggers no redirect.
				return "";
			} catch (Exception e) {
				// Rollback can fail when no transaction was begun, e.g. when the parse failed;
				// that failure is ignored and the original error is reported.
				try {utx.rollback();} catch (Exception e1) {}
				Msg.err(e.getMessage(), Log.getExceptionMessage(e));
				e.printStackTrace();
			}
		}
		return x;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	
}
