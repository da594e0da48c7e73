/*
 * Checks a login against LDAP through JNDI in two steps. findUser binds without credentials and
 * searches the whole tree for an entry whose cn equals the escaped user name. checkUser then binds
 * as that entry's full name with the password, and only a successful bind returns true. checkLDAP
 * turns any exception into false.
 */
package letto.login;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LoginLDAP {

	private static Properties prepareProperties(String url) throws Exception {
		Properties props = new Properties();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		props.put(Context.PROVIDER_URL, url);
		// The scheme test ignores case; plain ldap URLs get neither SSL nor simple authentication
		// set.
		if (url.toUpperCase().startsWith("LDAPS://")) {
			props.put(Context.SECURITY_PROTOCOL, "ssl");
			props.put(Context.SECURITY_AUTHENTICATION, "simple");
		}
		return props;
	}

	// Liefert true, wenn der User im ldap gefunden wurde und das Passwort passt
	public static boolean checkLDAP(String url, String user, String password) {
		try {
			String fullUser = findUser(url,user);
			// findUser returns "" when nothing matches, and checkUser rejects an empty name, so an
			// unknown user yields false.
			return checkUser(url,fullUser,password);
		} catch (Exception ex) {
		}
		return false;
	}

	public static boolean checkUser(String url, String user, String password) {
		try {
			// Empty passwords are refused up front, since an LDAP bind with an empty password is
			// commonly treated as an anonymous bind that succeeds.
			if (user==null || password==null || user.isEmpty() || password.isEmpty()) return false;
			Properties props = prepareProperties(url);
			props.put(Context.SECURITY_PRINCIPAL, user);
			props.put(Context.SECURITY_CREDENTIALS, password);
			InitialDirContext context = new InitialDirContext(props);
			context.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String findUser(String url, String user) throws Exception {
		Properties props = prepareProperties(url);
		InitialDirContext context = new InitialDirContext(props);
		
		NamingEnumeration<?> results = null;
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(new String[] { "givenName", "sn", "cn","ou" });

		String filter = "(cn=" + escapeFilter(user) + ")";
		try {
			// An empty base searches from the root named in the URL; only the first match is used.
			results = context.search("", filter, controls);
			if (results.hasMore()) {
				SearchResult searchResult = (SearchResult) results.next();
				return searchResult.getNameInNamespace();
			}
			return "";
		} finally {
			if (results!=null) results.close();
			context.close();
		}
	}

	// Sonderzeichen für den LDAP-Suchfilter maskieren
	private static String escapeFilter(String value) {
		// Replaces each backslash, asterisk, parenthesis and NUL with a backslash and its
		// two-digit hex code, e.g. "a*b" becomes "a\2ab", so these characters match literally.
		if (value == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*':  sb.append("\\2a"); break;
				case '(':  sb.append("\\28"); break;
				case ')':  sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
}
