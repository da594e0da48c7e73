/*
 * Entity for a range within a TestGruppe, shown in the test tree under its bereichsDef.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Bereich einer Testgruppe; bereichsDef ist die Bereichsangabe, die zugleich als Name dient.
 */
@Entity
@Table(name = "bereich")
@Getter @Setter
public class Bereich implements Serializable, TestTreeObject {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String bereichsDef = "";

    @ManyToOne
    private TestGruppe testGruppe;

    @Override
    public String getName() {
        return bereichsDef;
    }

    @Override
    public String getPath(User u) {
        // Appends bereichsDef to the group's path, e.g. group path "A/B" and "1-5" give "A/B/1-5";
        // testGruppe must be set.
        return testGruppe.getPath(u) + "/" + bereichsDef;
    }
}
