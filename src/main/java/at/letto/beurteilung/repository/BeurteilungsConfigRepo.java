/*
 * JPA query methods for grading schemas (BeurteilungsConfig), their grading types
 * (Beurteilungsart) and teacher classes (LehrerKlasse), all run through the EntityManager passed
 * to the constructor. Most single-object lookups return an Optional built from the first row of
 * the result stream, so no match gives an empty Optional rather than an exception. Because no
 * query orders its rows, several matches yield whichever row the database returns first. Several
 * queries take a LehrerKlasse ID and reach schemas through the class's owning user.
 */
package at.letto.beurteilung.repository;

import daten.database.BeurteilungsConfig;
import daten.database.Beurteilungsart;
import daten.database.LehrerKlasse;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class BeurteilungsConfigRepo {

    private final EntityManager em;
    private final UserTransaction utx;

    public BeurteilungsConfigRepo(EntityManager em, UserTransaction utx) {
        this.em = em;
        this.utx = utx;
    }

    public Optional<BeurteilungsConfig> findById(int id) {
        String sql = "select b from BeurteilungsConfig b where b.id = :id";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("id", id)
                .getResultStream()
                .findFirst();

    }

    /**
     * Matches a schema with no owning user that is flagged as default; if several qualify, the
     * first returned row is used.
     */
    public Optional<BeurteilungsConfig> findDefaultGlobal() {
        String sql = "select b from BeurteilungsConfig b where b.user is null and b.defaultSchema = true";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .getResultStream()
                .findFirst();
    }

    /**
     * The parameter is a LehrerKlasse ID, not a user ID; the join goes from the schema to its user
     * and on to that user's classes.
     */
    public Optional<BeurteilungsConfig> findDefaultUser(int idLk) {
        String sql = "select b from BeurteilungsConfig b join b.user u join u.lehrerKlasses lk where b.defaultSchema = true and lk.id = :idLk";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("idLk", idLk)
                .getResultStream()
                .findFirst();        // Schema gehört zu einem User - Suche Default-Schema für den User zur angegebenen Lehrerklasse
    }

    public Optional<BeurteilungsConfig> findDefaultByUserId(int idUser) {
        String sql = "select b from BeurteilungsConfig b join b.user u where b.defaultSchema = true and u.id = :idUser";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("idUser", idUser)
                .getResultStream()
                .findFirst();
    }

    /**
     * Returns every schema of the user who owns the given class, default or not; an empty list
     * when there are none.
     */
    public List<BeurteilungsConfig> findForUser(int idLk) {
        String sql = "select b from BeurteilungsConfig b join b.user u join u.lehrerKlasses lk where lk.id = :idLk";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("idLk", idLk)
                .getResultList();
    }

    public Optional<BeurteilungsConfig> findGlobal() {
        String sql = "select b from BeurteilungsConfig b where b.user is null and b.defaultSchema = true";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .getResultStream()
                .findFirst();
    }

    /**
     * The argument is used as a LIKE pattern without added wildcards, so a partial match needs the
     * caller to include % signs; one schema can match through several of its grading types.
     */
    public Optional<BeurteilungsConfig> findSchemaByBeurteilungsartName(String beurteilungsart) {
        String sql = "select b from BeurteilungsConfig b join b.beurteilungsarten ba where ba.bezeichnung like :beurteilungsart";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("beurteilungsart", beurteilungsart)
                .getResultStream()
                .findFirst();
    }

    /**
     * Cross join of unowned schemas with the class: gegenstaende must contain the class subject's
     * kuerzel as a substring, and schulstufen must be null, empty, or contain the class Jahrgang.
     * Example: kuerzel "M", Jahrgang 3, gegenstaende "M,E", schulstufen "1,3" matches.
     */
    public Optional<BeurteilungsConfig> findByLkGlobal(int idLk) {
        String sql = "select b from BeurteilungsConfig b, LehrerKlasse lk where b.user is null and b.gegenstaende like CONCAT('%',lk.gegenstand.kuerzel, '%') and (b.schulstufen is null or b.schulstufen like '' or b.schulstufen like CONCAT('%',lk.klasse.jahrgang, '%') )  and lk.id = :idLk";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("idLk", idLk)
                .getResultStream()
                .findFirst();
    }

    /**
     * Same subject and school-level tests as findByLkGlobal, but limited to schemas owned by the
     * user of the class; distinct collapses repeated rows from the joins.
     */
    public Optional<BeurteilungsConfig> findByLk(int idLk) {
        String sql = "select distinct b from BeurteilungsConfig b join b.user u join u.lehrerKlasses lk where lk.id = :idLk and b.gegenstaende like CONCAT('%',lk.gegenstand.kuerzel, '%') and (b.schulstufen is null or b.schulstufen like '' or b.schulstufen like CONCAT('%',lk.klasse.jahrgang, '%') )";
        return em
                .createQuery(sql, BeurteilungsConfig.class)
                .setParameter("idLk", idLk)
                .getResultStream()
                .findFirst();
    }

    public Optional<LehrerKlasse> findLk(int idLk) {
        String sql = "select lk from LehrerKlasse lk where lk.id = :idLk ";
        return em
                .createQuery(sql, LehrerKlasse.class)
                .setParameter("idLk", idLk)
                .getResultStream()
                .findFirst();
    }

    /**
     * getSingleResult throws when there is no row or more than one; the catch maps either case,
     * like any other failure, to an empty Optional.
     */
    public Optional<Beurteilungsart> findBeurteilungsartById(int id) {
        try {
            String sql = "select b from Beurteilungsart b where b.id = :id";
            return Optional.of(em
                    .createQuery(sql, Beurteilungsart.class)
                    .setParameter("id", id)
                    .getSingleResult());
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    /**
     * Matches grading types in any schema flagged as default, whether or not it has an owning
     * user, comparing the name of the linked type with the LIKE pattern.
     */
    public Optional<Beurteilungsart> loadGlobalBeurteilungsart(String name) {
        String sql = "select b from Beurteilungsart b join b.beurteilungsConfig c  where c.defaultSchema = true and b.beurteilungsart.name like :name ";
        return em
                .createQuery(sql, Beurteilungsart.class)
                .setParameter("name", name)
                .getResultStream()
                .findFirst();
    }

    public Optional<Beurteilungsart> findBeurteilungsartByBezeichnung(String name) {
        String sql = "select b from Beurteilungsart b where b.bezeichnung like :name ";
        return em
                .createQuery(sql, Beurteilungsart.class)
                .setParameter("name", name)
                .getResultStream()
                .findFirst();
    }

}
