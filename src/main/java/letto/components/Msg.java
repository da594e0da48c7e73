package letto.components;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Meldungen an den Benutzer: auf der Seite als FacesMessage, ohne FacesContext (Kommandozeile) auf der Konsole.
 */
public class Msg {

    public static void err(String summary, String detail) {
        msg(FacesMessage.SEVERITY_ERROR, summary, detail);
    }

    public static void info(String summary, String detail) {
        msg(FacesMessage.SEVERITY_INFO, summary, detail);
    }

    public static void warn(String summary, String detail) {
        msg(FacesMessage.SEVERITY_WARN, summary, detail);
    }

    private static void msg(FacesMessage.Severity severity, String summary, String detail) {
        FacesContext fc = context();
        if (fc != null) fc.addMessage(null, new FacesMessage(severity, summary, detail));
        else if (severity == FacesMessage.SEVERITY_INFO) System.out.println(summary + ": " + detail);
        else System.err.println(summary + ": " + detail);
    }

    // ohne JSF-Implementierung (Kommandozeile, Tests) lässt sich FacesContext nicht laden
    private static FacesContext context() {
        try {
            return FacesContext.getCurrentInstance();
        } catch (LinkageError e) {
            return null;
        }
    }
}
