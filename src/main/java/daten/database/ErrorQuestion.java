package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Fehlermeldung zu einer Frage (FehlerFrage) oder an die Entwickler.
 */
@Entity
@Table(name = "errorquestion")
@Getter @Setter
public class ErrorQuestion implements Serializable {

    public enum ErrMsgType { Entwickler, FehlerFrage }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Enumerated(EnumType.STRING)
    private ErrMsgType type;

    private boolean erledigt;

    // Anmeldename des meldenden Benutzers
    private String user = "";

    // Pfad der Kategorie der Frage
    private String catPath = "";

    @ManyToOne
    private Question question;
}
