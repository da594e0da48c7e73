/*
 * Links one question slot of a TestGruppe to a FragenGruppe with the points it is worth;
 * TestGruppe.calcTestSum adds these points up.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Frage in einer Testgruppe mit ihrer Punktezahl.
 */
@Entity
@Table(name = "testfrage")
@Getter @Setter
public class TestFrage implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private TestGruppe testGruppe;

    private double points;

    @ManyToOne
    private FragenGruppe gruppeVonFragen;
}
