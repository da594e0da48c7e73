package daten.database;

import at.letto.globalinterfaces.IdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Eine Frage innerhalb eines Testversuchs mit den Antworten des Schülers.
 */
@Entity
@Table(name = "testdetail")
@Getter @Setter
public class TestDetail implements Serializable, IdEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private TestVersuch testVersuch;

    @ManyToOne
    private TestFrage frage;

    // erreichbare Punkte
    private double points;

    @OneToMany(mappedBy = "testDetail", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TestAntwort> testAntworten = new ArrayList<>();

    @ElementCollection
    private List<String> files = new ArrayList<>();

    // die Dateien als ein String
    @Lob
    private String filesForDetail;

    // letzte Antwort als JSON
    @Lob
    private String testAntwortJson;

    // Rückmeldung des Lehrers zu dieser Antwort
    @Lob
    private String individualFeedback;

    /**
     * Die neueste Antwort nach timestamp, null wenn es keine gibt.
     */
    public TestAntwort getLastAnswer() {
        return testAntworten.stream()
                .max(Comparator.comparing(TestAntwort::getTimestamp, Comparator.nullsFirst(Comparator.naturalOrder())))
                .orElse(null);
    }
}
