package daten.database;

import java.io.Serializable;

import javax.persistence.EntityManager;

import letto.login.LicenceStudent;

import lombok.Getter;
import lombok.Setter;

/**
 * Abo eines Benutzers für einen Kurs (LehrerKlasse), aus einem Lizenz-Schlüssel erzeugt.
 */
@Getter @Setter
public class Subscription implements Serializable {

    private User user;

    // der abonnierte Kurs
    private LehrerKlasse thema;

    public static Subscription loadSubscription(LicenceStudent l, EntityManager em) {
        Subscription s = new Subscription();
        s.thema = em.find(LehrerKlasse.class, l.getIdThema());
        return s;
    }
}
