package at.letto;

import at.letto.globalinterfaces.IdEntity;

import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ein generischer Cache für alle IdEntities
 * Um einen spezifischen Cache zu bekommen muss die Methode loadData überschrieben werden, die das PErsistente Datenobjekt lädt
 */
public abstract class Cache<T extends IdEntity> {
    /**
     * maximal erlaubte Einträge im Cache
     */
    final int maxSize;

    /**
     * interne Klasse, ich Daten möit dem Datum des letzten Zugriffs gemeinsam gespeichert sind
     */
    class DataWithDate {
        private Date lastUsed;
        private T data;
    }

    /**
     * ein Comparator, der die Daten nach dem Datum ihrer letzten Nutzung sortiert
     */
    public class DateComparator implements Comparator<DataWithDate> {

        @Override
        public int compare(DataWithDate p, DataWithDate q) {
            // Oldest access sorts first. Equal dates compare as 0, which matters for the eviction
            // cut below.
            if (p.lastUsed.before(q.lastUsed))
                return -1;
            else if (p.lastUsed.after(q.lastUsed))
                return 1;
            else
                return 0;
        }
    }

    /**
     * Werte werden in der Map gespeichert (concurrent, damit sie ohne lock abgefragt werden können)
     */
    public final ConcurrentHashMap<Integer, DataWithDate> cache = new ConcurrentHashMap<>();

    /**
     * maxSize is the size at which load starts evicting, checked before each new entry is added.
     */
    public Cache(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * @param id ID des Objektes
     * @return Objekt aus dem Cache oder null
     */
    public T load(int id) {
        DataWithDate vorhanden = cache.get(id);
        if (vorhanden != null) {
            // Daten sind schon im Cache -> Datum aktualisieren, Daten zurückgeben
            vorhanden.lastUsed = new Date();
            return vorhanden.data;
        }
        // Removes entries strictly older than the (maxSize/2)-th oldest. Example: maxSize 10, 10
        // entries, so skip 5 and the 6th oldest date is the cut, removing 5. Entries sharing that
        // date all survive.
        if (cache.size() >= maxSize) {
            // zu viele Einträge im Cache
            cache.values().stream()
                    .sorted(new DateComparator()) // nach letztem Zugriff sortieren
                    .skip(maxSize / 2)  // ersten maxSize / 2 elemente werden gelöscht
                    .findFirst() 	    // Datum des ersten Objektes das nicht gelöscht wird ermitteln
                    .map(d -> d.lastUsed)
                    .ifPresent(date ->
                            // alle elemente löschen, die älter als das angesprochene Datum sind
                            cache.values().removeIf(s -> s.lastUsed.before(date)));
        }
        // loadData runs outside the try, so its exceptions reach the caller. A null result is
        // cached too and returned on later calls without reloading, until remove(id).
        T daten = loadData(id); // Daten laden (=spezifisch im Overrided)
        try {  // Daten im Cache speichern und zurückgeben
            DataWithDate s = new DataWithDate();
            s.lastUsed = new Date();
            s.data = daten;
            cache.put(id, s);
            return s.data;
        } catch (Exception e) {
            // Only failures while storing end up here. They yield null instead of propagating.
            return null;
        }
    }

    /**
     * aenderungen an den Daten (oder löschene) können hiermit wieder synchn gemacht werden oder gelöscht werden
     * @param id ID des zu entfernenden Objektes
     */
    public void remove(int id) {
        // The next load(id) fetches fresh data through loadData.
        if (cache.containsKey(id)) cache.remove(id);
    }

    /**
     * muss overridet werden. Es muss die Daten anhand der ID aus der DB holen und als Objekt von T zurückliefern
     * @param id ID das zu ladenden Objektes
     * @return Objekt aus der DB
     */
    public abstract T loadData(int id);

}
