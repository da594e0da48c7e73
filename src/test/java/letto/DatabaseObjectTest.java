/*
 * Drives the database console bean through three uses: loading an object by class and id, running
 * a JPQL update, and running a select and then reading its columns by generated field names. The
 * fixture's entity manager, wrapped in a proxy, and its transaction adapter are set into the
 * bean's em and utx fields with LoginTest.setze before the first search.
 */
package letto;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.Schuldaten;
import daten.database.User;

import java.lang.reflect.Proxy;

import javax.persistence.EntityManager;

import letto.login.LoginTest;

import org.junit.jupiter.api.Test;

class DatabaseObjectTest {

    /** Datenbank-Konsole: Objekt nach Klasse und id, JPQL-Select (höchstens 50 Zeilen), Update-Abfrage */
    @Test
    void konsole() throws Exception {
        Schuldaten d = new Schuldaten();
        DatabaseObject db = new DatabaseObject();
        // joinTransaction gibt es nur mit JTA (im Server); hier läuft die Transaktion über d.utx
        LoginTest.setze(db, "em", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {EntityManager.class},
                (p, m, a) -> m.getName().equals("joinTransaction") ? null : m.invoke(d.em, a)));
        LoginTest.setze(db, "utx", d.utx);
        db.setClassName("User");
        // The id is given as a string, the same form the console accepts.
        db.setId("" + d.lehrer.getId());
        db.search();
        assertEquals("mayer", db.getErg().get("name"));

        db.setJpaQuery("update User u set u.vorname = 'Max' where u.name = 'huber'");
        // With the update flag set, search runs the query as an update.
        db.setUpdate(true);
        db.search();
        // Clearing makes find read the changed row instead of a cached entity.
        d.em.clear();
        assertEquals("Max", d.em.find(User.class, d.schueler.getId()).getVorname());

        db.setUpdate(false);
        db.setJpaQuery("select u.name, u.vorname from User u order by u.name");
        db.search();
        assertEquals(2, db.getResults().size());
        // Columns of a multi-column select are named by position, with the suffix <o>.
        assertEquals("[0<o>, 1<o>]", db.getFieldNames().toString());
        // Sorted by name, huber comes before mayer, so the first row is the student whose first
        // name the update set to Max.
        assertEquals("Max", db.getProperty("1<o>", db.getResults().get(0)));
    }
}
