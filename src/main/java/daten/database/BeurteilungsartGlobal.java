/*
 * Entity for a school-wide assessment type with name, abbreviation and flags; findOnlineTests
 * selects those with online set.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Globale Beurteilungsart (Test, Schularbeit, SMÜ, Hausübung ...).
 */
@Entity
@Table(name = "beurteilungsartglobal")
@NamedQuery(name = "BeurteilungsartGlobal.findOnlineTests", query = "select b from BeurteilungsartGlobal b where b.online = true")
@Getter @Setter
public class BeurteilungsartGlobal implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * name and abk are the values written to and read from the XML of schemas and class
     * assessments.
     */
    private String name = "";
    private String abk = "";
    // als Online-Test durchführbar
    private boolean online;
    private boolean checkPossible;
    private int erlaubteVersuche;
    private boolean visible;
}
