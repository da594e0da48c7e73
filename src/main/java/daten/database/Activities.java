package daten.database;

import java.util.Collection;

/**
 * Knoten des Test-Baums, der weitere Activities enthält.
 */
public interface Activities extends TestTreeObject {
    String getName();

    Collection<? extends TestTreeObject> getActivities();
}
