package daten.database;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Datenbankzugriff außerhalb des Servers (Kommandozeile, Tests): die Persistence-Unit "letto"
 * als RESOURCE_LOCAL mit eigener JDBC-Verbindung statt der JTA-Datenquelle.
 */
public class LettoDatabase {

    private static EntityManagerFactory emf;
    private static EntityManager em;

    /**
     * Öffnet die Datenbank neu; ddlMode ist der Wert von eclipselink.ddl-generation
     * (z.B. "create-or-extend-tables"). Fehler kommen als PersistenceException.
     */
    public static void initDatabase(String ddlMode, String host, String database, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        // ein leerer Wert hebt die jta-data-source aus persistence.xml auf
        p.put("javax.persistence.jtaDataSource", "");
        p.put("javax.persistence.jdbc.driver", "org.mariadb.jdbc.Driver");
        p.put("javax.persistence.jdbc.url", "jdbc:mariadb://" + host + ":3306/" + database + "?allowMultiQueries=true&nullDatabaseMeansCurrent=true");
        p.put("javax.persistence.jdbc.user", "letto");
        p.put("javax.persistence.jdbc.password", password);
        p.put("eclipselink.ddl-generation", ddlMode);
        if (emf != null && emf.isOpen()) emf.close();
        emf = Persistence.createEntityManagerFactory("letto", p);
        // erzeugt die Verbindung und die Tabellen sofort, damit Fehler hier auftreten
        em = emf.createEntityManager();
    }

    /** Der gemeinsame EntityManager; initDatabase muss vorher gelaufen sein. */
    public static EntityManager em() {
        if (!em.isOpen()) em = emf.createEntityManager();
        return em;
    }
}
