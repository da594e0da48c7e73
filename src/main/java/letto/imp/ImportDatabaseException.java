package letto.imp;

/**
 * Fehler beim Import von Daten in die Datenbank.
 */
public class ImportDatabaseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ImportDatabaseException(String message) {
        super(message);
    }
}
