package letto.login;

import at.letto.tools.ENCRYPT;
import at.letto.tools.LicenseKey;

import daten.database.Abteilung;
import daten.database.Schule;
import daten.database.User;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.enterprise.context.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpSession;

import letto.components.Msg;
import letto.config.SessionManagement;
import letto.moodle;

import melnoRa.dialoge.ConfigBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Anmeldung und Benutzer der Sitzung.
 */
@Named
@SessionScoped
public class Login implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum UserModes { Schueler, Lehrer }

    /** angemeldete Sitzungen aller Benutzer (für die Erkennung von Doppel-Anmeldungen) */
    public static final SessionManagement sessions = new SessionManagement();

    @PersistenceContext EntityManager em;
    @Inject private ConfigBean conf;
    @Inject private moodle m;

    @Getter private User user;         // Benutzer, dessen Sicht gezeigt wird
    @Getter private User loggedUser;   // angemeldeter Benutzer
    @Setter private String url;        // Seite, die nach der Anmeldung geöffnet wird
    @Getter @Setter private String name = "";      // Eingaben des Anmeldeformulars
    @Getter @Setter private String passwort = "";
    @Getter private ChangeRole changeRole;         // Auswahl beim Wechsel der Sicht, sonst null

    /** leitet auf eine Seite relativ zum Kontext der Anwendung weiter, z.B. "main.jsf" */
    public static void redirect(String page) {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        try {
            ec.redirect(ec.getRequestContextPath() + "/" + page);
        } catch (IOException e) {
            Msg.err("Weiterleitung auf " + page + " nicht möglich", e.getMessage());
        }
    }

    /** Anmelden mit Name und Passwort aus dem Formular, danach auf die gewünschte Seite (sonst main.jsf) */
    public void login() {
        User u = anmelden(name, passwort);
        passwort = "";
        if (u == null) {
            Msg.err("Anmeldung fehlgeschlagen", "Benutzername oder Passwort ist falsch!");
            return;
        }
        user = loggedUser = u;
        changeRole = null;
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpSession session = (HttpSession) ec.getSession(true);
        synchronized (sessions) {
            // meldet sich dieselbe Sitzung neu an, wird sie nicht als Doppel-Anmeldung markiert
            sessions.addUserSession(u, session, u.getName().equals(session.getAttribute("name")));
        }
        String ziel = url;
        url = null;
        try {
            if (ziel == null || ziel.contains("login")) redirect("main.jsf");
            else ec.redirect(ziel);
        } catch (IOException e) {
            Msg.err("Weiterleitung nicht möglich", e.getMessage());
        }
    }

    /**
     * prüft Name und Passwort: gespeichert ist ENCRYPT.md5falsch des Passworts (nur root steht nach InitDB im
     * Klartext); passt es nicht, wird der Benutzer am Verzeichnis (Info-Zeilen ADServer und domain) angemeldet
     * @return der Benutzer oder null
     */
    User anmelden(String name, String passwort) {
        if (name == null || passwort == null || passwort.isEmpty()) return null;
        List<User> users = em.createQuery("select u from User u where u.name = :name", User.class)
                .setParameter("name", name.trim()).getResultList();
        if (users.isEmpty()) return null;
        User u = users.get(0);
        // InitDB legt die Benutzer ohne Schule an: dann gilt die Schule ihrer Abteilung
        if (u.getSchule() == null && em.find(Abteilung.class, u.getIDAbteilung()) != null)
            u.setSchule(em.find(Abteilung.class, u.getIDAbteilung()).getSchule());
        String gespeichert = u.getPasswort() == null ? "" : u.getPasswort();
        if (gespeichert.matches("[0-9a-f]{32}") ? gespeichert.equals(ENCRYPT.md5falsch(passwort))
                                                 : !gespeichert.isEmpty() && gespeichert.equals(passwort))
            return u;
        String server = info("ADServer");
        if (server.isEmpty()) return null;
        try {
            new AD_User(info("domain"), server, u.getName(), passwort);
            return u;
        } catch (NamingException e) {
            return null;
        }
    }

    private String info(String name) {
        List<String> w = em.createQuery("select i.wert from Info i where i.name = :name", String.class)
                .setParameter("name", name).getResultList();
        return w.isEmpty() || w.get(0) == null ? "" : w.get(0).trim();
    }

    /** abmelden: Sitzung beenden und zur Anmeldeseite */
    public void logout() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpSession session = (HttpSession) ec.getSession(false);
        user = loggedUser = null;
        changeRole = null;
        if (session != null) {
            synchronized (sessions) { sessions.removeSession(session.getId()); }
            session.invalidate();
        }
        redirect("letto/login.jsf");
    }

    public Schule getSchule() {
        return user == null ? null : user.getSchule();
    }

    /** Anzahl der Schulen in der Datenbank */
    public int getSchulAnzahl() {
        return em.createQuery("select count(s) from Schule s", Long.class).getSingleResult().intValue();
    }

    /** gespeicherter Lizenzschlüssel der Schule */
    public LicenseKey getLicence() {
        return new LicenseKey(conf.get("lizenz", getSchule()));
    }

    public boolean isLoggedIn() {
        return loggedUser != null;
    }

    /** Ein Lehrer sieht das Programm als einer seiner Schüler oder als anderer Lehrer: Auswahl beginnen */
    public void startChangeRole(UserModes mode) {
        if (loggedUser == null || !loggedUser.isTeacher() || getSchule() == null) {
            Msg.err("Wechsel der Sicht nicht möglich", "nur für Lehrer einer Schule");
            return;
        }
        changeRole = new ChangeRole(em, mode, this, m);
    }

    /** den in der Auswahl gewählten Benutzer übernehmen */
    public void changeUser() {
        if (changeRole != null && changeRole.getCurUser() != null) user = changeRole.getCurUser();
        changeRole = null;
    }

    /** zurück zur eigenen Sicht */
    public void resetUser() {
        user = loggedUser;
        changeRole = null;
    }
}
