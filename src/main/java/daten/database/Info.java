/*
 * Entity for one name/value pair of the Info table.
 */
package daten.database;

import at.letto.globalinterfaces.IdEntity;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Eintrag der Info-Tabelle (z.B. version, domain, ADServer, db_change).
 */
@Entity
@Table(name = "Info")
@Getter @Setter @NoArgsConstructor
public class Info implements Serializable, IdEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    private String wert = "";

    /**
     * For a new entry; the id stays 0 until the database assigns one on persist.
     */
    public Info(String name, String wert) {
        this.name = name;
        this.wert = wert;
    }
}
