package daten.database;

import at.letto.globalinterfaces.IdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Test einer Activity mit seinen Testgruppen und den Versuchen der Schüler.
 */
@Entity
@Table(name = "test")
@NamedQuery(name = "Test.findAll", query = "select t from Test t")
@Getter @Setter
public class Test implements Serializable, IdEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @OneToOne(mappedBy = "test")
    private Activity activity;

    // Beurteilungsart des Tests
    @ManyToOne
    private BeurteilungsartGlobal mode;

    // alter numerischer Modus, von UpdateBewertung auf mode umgestellt
    private int modus;

    @ManyToOne
    private Gruppierung gruppierung;

    @OneToMany(mappedBy = "test", cascade = CascadeType.ALL)
    private List<TestGruppe> testGruppe = new ArrayList<>();

    @OneToMany(mappedBy = "test")
    private List<TestVersuch> testVersuche = new ArrayList<>();

    // Dauer in Minuten
    private int dauer;

    private double gewichtung = 1;

    private boolean fragenMischen;

    public static Test find(long id, EntityManager em) {
        return em.find(Test.class, (int) id);
    }
}
