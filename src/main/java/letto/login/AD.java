package letto.login;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;

/**
 * Anmeldung eines Benutzers an einem Active Directory (LDAP) über LoginLDAP.checkLDAP: der Benutzer wird
 * unter der Domäne (meineDomain.local → dc=meineDomain,dc=local) gesucht und mit seinem Passwort angemeldet.
 */
public class AD {
    private final String url;
    private final String name;
    private final String password;

    /**
     * @param server Rechner[:Port] oder URL des Verzeichnisservers
     */
    public AD(String domain, String server, String name, String password) {
        String base = domain == null || domain.isEmpty() ? "" : "/dc=" + String.join(",dc=", domain.split("\\."));
        this.url = (server.contains("://") ? server : "ldap://" + server) + base;
        this.name = name;
        this.password = password;
    }

    /**
     * meldet den Benutzer am Verzeichnis an
     * @throws NamingException wenn der Server nicht erreichbar ist oder Name/Passwort nicht passen
     */
    public void getUser() throws NamingException {
        if (!LoginLDAP.checkLDAP(url, name, password))
            throw new AuthenticationException("Anmeldung am Verzeichnis " + url + " fehlgeschlagen");
    }
}
