package daten.database;

/**
 * Objekt, das im Test-Baum als Knoten angezeigt wird.
 */
public interface TestTreeObject {
    String getName();

    /** Pfad im Baum, Teile durch "/" getrennt; der letzte Teil ist der Knoten selbst. */
    String getPath(User u);
}
