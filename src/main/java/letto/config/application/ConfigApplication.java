/*
 * Sets up application-wide state when the CDI application scope starts. The static service and
 * repository holders get the container's EntityManager and UserTransaction, the REST key is read
 * from ConfigBean, and the school types are cached. The count queries read the users of one
 * school, and resetStudentLicenses runs its own transaction.
 */
package letto.config.application;

import at.letto.globalinterfaces.ImageService;

import daten.database.SchulTyp;

import java.util.List;

import javax.annotation.Resource;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.components.Msg;

import lombok.Getter;

import melnoRa.dialoge.ConfigBean;

/**
 * Anwendungsweite Daten: globale Services und Repositories, Bild-Services, Lizenz-Einstellungen
 * und die Liste der Schultypen
 */
@ApplicationScoped
public class ConfigApplication {

    /**
     * Assigned in init; these stay null until the application scope has been initialized.
     */
    public static ServicesGlobal services;
    public static ReposGlobal repos;
    public static ImageService pluginImageService;
    public static ImageService imageService;
    public static ImageService fotoImageService;
    public static boolean licenseGlobal;
    /**
     * Starts as "" and is replaced in init with the ConfigBean value for "restKey".
     */
    public static String restKey = "";

    @PersistenceContext
    private EntityManager em;
    @Resource
    private UserTransaction utx;
    @Inject
    private ConfigBean config;

    /** Schultypen der Anwendung, neu geladen nach jeder Änderung */
    @Getter
    private List<SchulTyp> schulTypen;

    /**
     * Beim Start der Anwendung: globale Services und Repositories anlegen, Schultypen laden
     */
    public void init(@Observes @Initialized(ApplicationScoped.class) Object event) {
        services = new ServicesGlobal(em, utx);
        repos = new ReposGlobal(em, utx);
        restKey = config.get("restKey");
        initSchulTypen();
    }

    public void initSchulTypen() {
        // Replaces the cached list with a fresh query result; the named query SchulTyp.findAll
        // must be declared on SchulTyp.
        schulTypen = em.createNamedQuery("SchulTyp.findAll", SchulTyp.class).getResultList();
    }

    /**
     * Anzahl der Schüler der Schule
     */
    public int countSchueler(int idSchule) {
        String sql = "select count(u) from User u where u.isStudent = true and u.schule.id = :idSchule";
        // count yields a Long, which intValue narrows to int.
        return em.createQuery(sql, Long.class).setParameter("idSchule", idSchule).getSingleResult().intValue();
    }

    /**
     * Anzahl der Lehrer der Schule
     */
    public int countLehrer(int idSchule) {
        String sql = "select count(u) from User u where u.isTeacher = true and u.schule.id = :idSchule";
        return em.createQuery(sql, Long.class).setParameter("idSchule", idSchule).getSingleResult().intValue();
    }

    /**
     * Schülerlizenzen der Schule zurücksetzen: die Lizenz-Schlüssel der Schüler (Benutzereinstellung "lizenz")
     * werden gelöscht
     */
    public static void resetStudentLicenses(int idSchule, EntityManager em, UserTransaction utx) {
        try {
            utx.begin();
            // A bulk JPQL delete bypasses the persistence context, so ConfigUser objects already
            // loaded stay in memory unchanged; only 'lizenz' settings of students of this school
            // are removed.
            em.createQuery("delete from ConfigUser c where c.name = 'lizenz' and c.user.id in "
                    + "(select u.id from User u where u.isStudent = true and u.schule.id = :idSchule)")
                    .setParameter("idSchule", idSchule).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            // On any failure the transaction is rolled back and a failing rollback is ignored; the
            // caller gets no exception, and the outcome is only shown through Msg.
            try { utx.rollback(); } catch (Exception ex) {}
            Msg.err("Die Schülerlizenzen wurden nicht zurückgesetzt!", e.getMessage());
        }
    }
}
