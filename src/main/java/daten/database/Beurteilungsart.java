/*
 * Entity for one assessment type within a BeurteilungsConfig, with its label, weighting and global
 * type.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Beurteilungsart in einem Beurteilungsschema mit ihrer Gewichtung.
 */
@Entity
@Table(name = "beurteilungsart")
@Getter @Setter
public class Beurteilungsart implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String bezeichnung = "";

    /**
     * Defaults to 1, as BeurteilungsConfig does for a missing gewichtung attribute.
     */
    private double gewichtung = 1;

    @ManyToOne
    private BeurteilungsConfig beurteilungsConfig;

    @ManyToOne
    private BeurteilungsartGlobal beurteilungsart;

    /**
     * Kopie ohne id, die in config eingetragen wird.
     */
    public Beurteilungsart clone(BeurteilungsConfig config) {
        Beurteilungsart b = new Beurteilungsart();
        b.bezeichnung = bezeichnung;
        b.gewichtung = gewichtung;
        // The global type is shared by reference, so both entries point to the same
        // BeurteilungsartGlobal.
        b.beurteilungsart = beurteilungsart;
        b.beurteilungsConfig = config;
        // Adding to config's cascading list lets the copy be saved together with config.
        config.getBeurteilungsarten().add(b);
        return b;
    }
}
