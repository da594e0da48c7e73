/*
 * Caches grading schemas by Lehrerklasse ID; on a miss, loadData fetches the schema through the
 * shared configured service and casts it to T.
 */
package at.letto.beurteilung;

import at.letto.Cache;
import at.letto.globalinterfaces.IdEntity;

import letto.config.application.ConfigApplication;

public class BeurtConfigCache<T extends IdEntity> extends Cache<T> {
    public BeurtConfigCache(int maxSize) {
            super(maxSize);
    }

    @Override
    public T loadData(int id) {
        return (T) ConfigApplication.services.beurteilungConfigServiceDatabase.loadSchemaByLehrerKlasse(id);
    }
}
