/*
 * Test fixture. Each instance builds a small in-memory graph of school entities and persists it in
 * one transaction through speichern. Because speichern clears the persistence context, the public
 * fields stay detached afterwards and serve mainly for their ids. Tests load managed copies by id.
 * EmTransaction lets code that expects a UserTransaction run on the entity manager's own
 * transaction outside a server.
 */
package daten.database;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * Testdaten: legt das Schema in der Testdatenbank letto_test neu an und speichert eine kleine Schule
 * (Schule, Abteilung, Schultyp, Lehrplan, aktuelles Schuljahr und Vorjahr, Klasse, Gegenstand, Lehrer mit
 * LehrerKlasse, Schüler in der Klasse).
 */
public class Schuldaten {
    /**
     * Milliseconds per day as a long. 24*3600*1000 is 86,400,000, but 465 days is about 4.0e10
     * milliseconds, which only fits because the arithmetic is done in long.
     */
    public static final long TAG = 24L * 3600 * 1000;

    public final EntityManager em;
    public final UserTransaction utx;
    public final Schule schule = new Schule();
    public final Abteilung abteilung = new Abteilung();
    public final SchulTyp schultyp = new SchulTyp();
    public final Lehrplan lehrplan = new Lehrplan();
    public final Schuljahr schuljahr = new Schuljahr(), vorjahr = new Schuljahr();
    public final Klasse klasse = new Klasse();
    public final Gegenstand gegenstand = new Gegenstand();
    public final User lehrer = new User(), schueler = new User();
    public final LehrerKlasse lk = new LehrerKlasse();
    public final SchuelerKlasse sk = new SchuelerKlasse();

    public Schuldaten() {
        // Drops and recreates the tables, so every new instance starts from an empty database.
        LettoDatabase.initDatabase("drop-and-create-tables", "localhost", "letto_test", "<DB_PASSWORD>");
        em = LettoDatabase.em();
        utx = new EmTransaction(em);
        // One timestamp is used so that all date ranges refer to the same instant.
        long jetzt = System.currentTimeMillis();
        schule.setName("HTL Teststadt");
        schule.setSchulkennzahl("999999");
        abteilung.setName("Elektrotechnik");
        abteilung.setKurzBezeichnung("ET");
        abteilung.setSchule(schule);
        schultyp.setTyp("HTL");
        schultyp.setStartSchulstufe(9);
        schultyp.getSchulen().add(schule);
        lehrplan.setName("ET 2024");
        vorjahr.setName("2024/25");
        // The previous year runs from 465 to 101 days ago and the current year from 100 days ago
        // to 200 days ahead. The ranges do not overlap, and only schuljahr contains today.
        vorjahr.setVon(new Date(jetzt - 465 * TAG));
        vorjahr.setBis(new Date(jetzt - 101 * TAG));
        schuljahr.setName("2025/26");
        schuljahr.setVon(new Date(jetzt - 100 * TAG));
        schuljahr.setBis(new Date(jetzt + 200 * TAG));
        klasse.setName("3AHET");
        klasse.setJahrgang("3");
        klasse.setSchulstufe(11);
        klasse.setSchuljahr(schuljahr);
        klasse.setAbteilung(abteilung);
        klasse.setLehrplan(lehrplan);
        klasse.setSchultyp(schultyp);
        gegenstand.setKuerzel("AM");
        gegenstand.setName("Angewandte Mathematik");
        user(lehrer, "mayer", "Maria", "Mayer", true);
        user(schueler, "huber", "Hans", "Huber", false);
        schueler.setSokratesID("S123");
        lk.setUser(lehrer);
        lk.setKlasse(klasse);
        lk.setGegenstand(gegenstand);
        sk.setUser(schueler);
        sk.setKlasse(klasse);
        // All fixture objects are persisted in a single transaction. vorjahr is saved although no
        // other fixture object refers to it.
        speichern(schule, abteilung, schultyp, lehrplan, vorjahr, schuljahr, klasse, gegenstand, lehrer, schueler, lk, sk);
    }

    /**
     * The teacher and student flags are always opposites, and every user gets the fixture school.
     */
    private void user(User u, String name, String vorname, String nachname, boolean lehrer) {
        u.setName(name);
        u.setVorname(vorname);
        u.setNachname(nachname);
        u.setIsTeacher(lehrer);
        u.setIsStudent(!lehrer);
        u.setSchule(schule);
    }

    /** Speichert die Objekte in einer Transaktion und leert danach den Persistenzkontext. */
    public void speichern(Object... objekte) {
        em.getTransaction().begin();
        for (Object o : objekte) em.persist(o);
        em.getTransaction().commit();
        // After clear every passed object is detached, so later changes to it are not tracked and
        // callers must load it again with find.
        em.clear();
    }

    public long anzahl(String entity) {
        // The entity name is inserted into the JPQL text, and the count is returned as a Long.
        return em.createQuery("select count(x) from " + entity + " x", Long.class).getSingleResult();
    }

    /** UserTransaction für Java SE über die EntityTransaction des EntityManagers. */
    public static class EmTransaction implements UserTransaction {
        /**
         * This is the same EntityTransaction that em.getTransaction() returns, so begin and commit
         * through utx or through the entity manager affect one transaction. UserServiceTest relies
         * on this when it checks isActive.
         */
        private final EntityTransaction et;

        public EmTransaction(EntityManager em) {
            et = em.getTransaction();
        }

        public void begin() { et.begin(); }
        public void commit() { et.commit(); }
        public void rollback() { et.rollback(); }
        public void setRollbackOnly() { et.setRollbackOnly(); }
        /**
         * Only two states are reported, active or none. A transaction marked rollback-only still
         * reports active.
         */
        public int getStatus() { return et.isActive() ? Status.STATUS_ACTIVE : Status.STATUS_NO_TRANSACTION; }
        /**
         * The timeout is ignored.
         */
        public void setTransactionTimeout(int seconds) { }
    }
}
