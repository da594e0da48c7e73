/*
 * Holds the ordered questions and the optional areas of one test group, both owned and cascaded.
 * calcTestSum totals the question points, and getPath places the group under its activity in the
 * test tree.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Fragengruppe eines Tests in fester Reihenfolge, optional in Bereiche geteilt.
 */
@Entity
@Table(name = "testgruppe")
@Getter @Setter
public class TestGruppe implements Serializable, TestTreeObject {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";

    @ManyToOne
    private Test test;

    /**
     * OrderColumn stores each question's list position, so the order survives reloading.
     */
    @OneToMany(mappedBy = "testGruppe", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn
    private List<TestFrage> testFragen = new ArrayList<>();

    @OneToMany(mappedBy = "testGruppe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Bereich> bereiche = new ArrayList<>();

    /**
     * Summe der Punkte aller Fragen der Gruppe.
     */
    public double calcTestSum() {
        return testFragen.stream().mapToDouble(TestFrage::getPoints).sum();
    }

    @Override
    public String getPath(User u) {
        // For example, activity path "Kurs/Test1" and name "A" give "Kurs/Test1/A"; test and its
        // activity must be set.
        return test.getActivity().getPath(u) + "/" + name;
    }
}
