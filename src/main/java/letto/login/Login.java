package letto.login;

import at.letto.tools.LicenseKey;

import daten.database.Schule;
import daten.database.User;

import java.io.IOException;
import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Named;

import letto.components.Msg;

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

    @Getter private User user;         // Benutzer, dessen Sicht gezeigt wird
    @Getter private User loggedUser;   // angemeldeter Benutzer
    @Getter private LicenseKey licence;
    @Setter private String url;        // Seite, die nach der Anmeldung geöffnet wird

    /** leitet auf eine Seite relativ zum Kontext der Anwendung weiter, z.B. "main.jsf" */
    public static void redirect(String page) {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        try {
            ec.redirect(ec.getRequestContextPath() + "/" + page);
        } catch (IOException e) {
            Msg.err("Weiterleitung auf " + page + " nicht möglich", e.getMessage());
        }
    }

    public void logout() {
        throw new UnsupportedOperationException("offen");
    }

    public Schule getSchule() {
        return user == null ? null : user.getSchule();
    }

    public int getSchulAnzahl() {
        throw new UnsupportedOperationException("offen");
    }

    public boolean isLoggedIn() {
        return loggedUser != null;
    }
}
