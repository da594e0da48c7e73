package at.letto.beurteilung.repository;

import at.letto.repositories.Repository;

import java.util.List;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

/**
 * Beurteilungen und ihre Kompetenz-Zuordnungen (KompetenzBeurteilung) suchen und löschen.
 * Die Löschungen laufen über execUpdateQuery, Fehler werden dort zurückgerollt.
 */
public class BeurteilungsRepository extends Repository {

    public BeurteilungsRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    /**
     * IDs der Beurteilungen, deren LehrerKlasse zu einer Klasse des Schuljahres gehört
     */
    public List<Integer> findBeurteilungenSchuljahr(int idSchuljahr) {
        String sql = "select b.id from Beurteilung b where b.lehrerKlasse.klasse.schuljahr.id = :idSchuljahr";
        return em.createQuery(sql, Integer.class).setParameter("idSchuljahr", idSchuljahr).getResultList();
    }

    /**
     * Das Datenmodell hat keine Unterbeurteilungen: keine Entity verweist außer KompetenzBeurteilung
     * auf eine Beurteilung. Es gibt daher nichts zu löschen.
     */
    public void deleteSubBeurteilungen(List<Integer> idBeurteilungen) {
    }

    public void deleteKompetenzlinks(List<Integer> idBeurteilungen) {
        deleteIn("delete from KompetenzBeurteilung k where k.beurteilung.id in :ids", idBeurteilungen);
    }

    public void deleteBeurteilungen(List<Integer> idBeurteilungen) {
        deleteIn("delete from Beurteilung b where b.id in :ids", idBeurteilungen);
    }

    public void deleteAllKompetenzlinks() {
        execUpdateQuery(em.createQuery("delete from KompetenzBeurteilung k"));
    }

    public void deleteAllBeurteilungen() {
        execUpdateQuery(em.createQuery("delete from Beurteilung b"));
    }

    /**
     * Eine leere Liste löscht nichts (ein leeres "in ()" wäre ungültiges SQL).
     */
    private void deleteIn(String jpql, List<Integer> ids) {
        if (ids.isEmpty()) return;
        execUpdateQuery(em.createQuery(jpql).setParameter("ids", ids));
    }
}
