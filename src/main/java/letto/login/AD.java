package letto.login;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * Anmeldung an einem Active Directory (LDAP) mit name@domain und Passwort.
 */
public class AD {
    private final Hashtable<String, String> env = new Hashtable<>();

    /**
     * @param server Rechner[:Port] oder URL des Verzeichnisservers
     */
    public AD(String domain, String server, String name, String password) {
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, server.contains("://") ? server : "ldap://" + server);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, name + "@" + domain);
        env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
    }

    /**
     * meldet den Benutzer am Verzeichnis an
     * @throws NamingException wenn der Server nicht erreichbar ist oder Name/Passwort nicht passen
     */
    public void getUser() throws NamingException {
        // ein leeres Passwort wäre eine anonyme Anmeldung, die der Server annimmt
        if (env.get(Context.SECURITY_CREDENTIALS).isEmpty()) throw new AuthenticationException("Kein Passwort angegeben");
        new InitialDirContext(env).close();
    }
}
