package plugins.codecheck.exceptions;

/**
 * Fehler in der Konfiguration einer Code-Prüfung
 */
public class KonfigurationValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public KonfigurationValidationException(String message) {
        super(message);
    }
}
