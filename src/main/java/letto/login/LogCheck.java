/*
 * JSF phase listener that runs after the restore-view phase of each request and decides from the
 * view id whether the page may be shown without login. A session flagged doubleLogin is routed to
 * the doubleLogin outcome. Login-type, error, register and licence pages pass, or go to dbConfig
 * while no user exists. Config pages pass only while no global user exists, and any other view
 * without a logged-in Login stores the requested URL in Login and navigates to logout.
 */
package letto.login;

import javax.faces.application.NavigationHandler;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LogCheck implements PhaseListener {

	private static final long serialVersionUID = 1L;
	@Inject
	private Login l;
	@PersistenceContext
	private EntityManager em;


	@Override
	public void afterPhase(PhaseEvent event) {
		FacesContext fc = event.getFacesContext();
		ExternalContext	context = fc.getExternalContext();
		NavigationHandler nh = fc.getApplication().getNavigationHandler();
		// false prevents creating a session; without one the doubleLogin check is skipped.
		HttpSession session = (HttpSession) context.getSession(false);

		String viewName = fc.getViewRoot().getViewId();

		if (	session != null &&
				session.getAttribute("doubleLogin") != null &&
				viewName.lastIndexOf("doubleLogin") <= -1)
		{
			nh.handleNavigation(fc, null, "doubleLogin");
			return;
		}
 
		// Matches substrings anywhere in the view id, so "login" already covers loginMobile,
		// loginLti and the other login variants; any id containing "licence" passes too.
		boolean loginPage = viewName.lastIndexOf("login") > -1;
		if (!loginPage) loginPage =	viewName.lastIndexOf("loginMobile") > -1;
		if (!loginPage) loginPage =	viewName.lastIndexOf("loginLti") > -1;
		if (!loginPage) loginPage =	viewName.lastIndexOf("loginService") > -1;
		
		if (viewName.lastIndexOf("error") > -1)
			loginPage = true;
		
		if (!loginPage) loginPage =	viewName.lastIndexOf("loginCreatePwd") > -1;
		if (!loginPage) loginPage =	viewName.lastIndexOf("register") > -1;
		if (!loginPage) loginPage =	viewName.lastIndexOf("licence") > -1;
		// A view id containing both "login" and "config" counts as a login page, because that
		// branch returns before configPage is used.
		boolean configPage		  =	viewName.lastIndexOf("config") > -1;
		
		// Falls eine config Seite angefordert wird und es ist irgendein User global erzeugt, ist die config Seite nicht mehr ohne Login erlaubt
		if (configPage) {
			Long userAnz = em.createQuery("SELECT count(u) FROM User u where u.isGlobal = true", Long.class).getSingleResult();
			if (userAnz > 0) configPage = false;
		}

		// noLogin erlaubte Seiten
		if (loginPage) {
			// Gibt es noch keinen User, auf dbConfig umleiten:
			Long userAnz = em.createQuery("SELECT count(u) FROM User u", Long.class).getSingleResult();
			if (userAnz==0) nh.handleNavigation(fc, null, "dbConfig");
			// With at least one user present, the login branch just returns and the page renders.
			return;
		}

		// Login erforderlich:
		if (	  !loginPage
				&& !configPage
				&& (l == null || !l.isLoggedIn())) {
			// Url auf die weitergeleitet werden kann
			HttpServletRequest origRequest = ((HttpServletRequest) fc.getExternalContext().getRequest());
			String reqString =				 origRequest.getRequestURI();
			String queryString =			 origRequest.getQueryString();
			// The query string is appended so that, e.g., /page.jsf?id=5 is stored whole rather
			// than as /page.jsf.
			if (queryString != null)
				reqString += "?" + queryString;
			if (l != null) l.setUrl(reqString);
			// Zurück zur Loginseite
			nh.handleNavigation(fc, null, "logout");
		}
	}

	public void beforePhase(PhaseEvent event) {
	}

	public PhaseId getPhaseId() {
		return PhaseId.RESTORE_VIEW;
	}
}
