package daten.database;

import org.eclipse.persistence.platform.database.MySQLPlatform;

/**
 * MySQL-Plattform für MariaDB: Massen-Updates und -Deletes mit Unterabfrage laufen direkt, ohne
 * Hilfstabelle, weil EclipseLink beim Füllen der Hilfstabelle die Join-Bedingungen der Unterabfrage
 * verliert und dann zu viele Zeilen löscht.
 */
public class MariaDBPlatform extends MySQLPlatform {

    @Override
    public boolean shouldAlwaysUseTempStorageForModifyAll() {
        return false;
    }
}
