package daten.database;

/**
 * Fehler beim Zugriff auf den SQL-Server; msg enthält die Texte zu den Fehlernummern von SQLSyncInfo.
 */
public class SQLException extends RuntimeException {

    public static String[] msg = {"Kein Fehler",
                                  "Keine Verbindung zum SQL-Server",
                                  "Fehler beim Zugriff auf den SQL-Server"};

    public SQLException(String message) {
        super(message);
    }
}
