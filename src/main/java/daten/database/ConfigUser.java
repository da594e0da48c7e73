/*
 * Entity storing one setting of a user as a name and a text value.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Einstellung eines Benutzers (name = text).
 */
@Entity
@Table(name = "configuser")
@Getter @Setter
public class ConfigUser implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @ManyToOne
    private User user;

    private String name = "";

    /**
     * As a Lob, the value is not limited to a short string column.
     */
    @Lob
    private String text = "";
}
