/*
 * Tracks logged-in HTTP sessions in two maps: session id to session, and user name to that user's
 * most recent session id. When a user who may not log in more than once signs in again, the
 * earlier session is flagged.
 */
package letto.config;

import daten.database.User;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

public class SessionManagement {

	
	private HashMap<String, HttpSession> sessions = new HashMap<String, HttpSession>();
	private HashMap<String, String> users = new HashMap<String, String>();
	
	
	public void addUserSession(User user, HttpSession session, boolean neuAnmeldung) {
		String name = user.getName();
		if(users.containsKey(name) && !user.isMultipleLogin()) {
			// If the earlier session is invalidated or missing, the call fails; the empty catch
			// lets the new login go ahead anyway.
			try {
				HttpSession fremd = sessions.get(users.get(name));
				// ohne Neuanmeldung wird die bisherige Session des Benutzers als Doppel-Login markiert
				if(!neuAnmeldung) fremd.setAttribute("doubleLogin", "doubleLogin");
			}
			catch (Exception e) {}
		}
		session.setAttribute("name", name);
		sessions.put(session.getId(), session);
		users.put(name, session.getId());
	}
	
	public void removeSession(String id) {
		HttpSession session = sessions.get(id);
		if(session==null) return;  // nicht eingeloggt	
		String name = (String) session.getAttribute("name");
		// The two-argument remove drops the name only while it still maps to this session, so
		// ending an older session keeps the mapping of a newer login by the same user.
		users.remove(name, id);		
		sessions.remove(id);
	}
		
	public int getAnzahlUser() {
		// Counts sessions, not names, so a user with several logins is counted more than once.
		return sessions.size();
	}

	public List<String> getCurrentUsers() {
		return users.keySet().stream().collect(Collectors.toList());
	}
	
	
}
