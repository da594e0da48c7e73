package daten.database;

import at.letto.globalinterfaces.IdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Versuch eines Schülers bei einem Test. Die Spalten USEDFORKATALOG, INDEXSTARTQUESTION,
 * INDIVIDUALFEEDBACK, TESTANTWORTJSON und FOCUSLOSTPROTOKOLL werden auch per SQL geschrieben.
 */
@Entity
@Table(name = "testVersuch")
@Getter @Setter
public class TestVersuch implements Serializable, IdEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private User user;

    @ManyToOne
    private Test test;

    @ManyToOne
    private TestGruppe gruppe;

    @OneToMany(mappedBy = "testVersuch", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TestDetail> testDetails = new ArrayList<>();

    @Temporal(TemporalType.TIMESTAMP)
    private Date startdatum;

    // Bearbeitungszeit in Sekunden
    private int openTestTime;

    private double punkteSoll;
    private double punkteIst;
    private boolean usedForKatalog;
    private boolean finished;

    private int fragenAnzahl;

    // Reihenfolge der Fragen als Indizes der Testgruppe, z.B. "2,0,1"
    private String reihenfolge = "";

    private String indexStartQuestion;
    @Lob
    private String focusLostProtokoll;

    /**
     * Übernimmt die Testgruppe und ihre Fragenanzahl.
     */
    public void adaptTo(TestGruppe g) {
        gruppe = g;
        fragenAnzahl = g.getTestFragen().size();
    }

    /**
     * Legt die Reihenfolge der Fragen fest, bei mischen zufällig.
     */
    public void defineReihenfolge(boolean mischen) {
        List<Integer> r = IntStream.range(0, fragenAnzahl).boxed().collect(Collectors.toList());
        if (mischen) Collections.shuffle(r);
        reihenfolge = r.stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}
