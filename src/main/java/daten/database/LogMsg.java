/*
 * Entity storing one log message with its user, type, CPU load, method name and an optional link
 * to a previous message.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import letto.Log;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Log-Meldung in der Datenbank; idPrev verweist auf eine vorangehende Meldung.
 */
@Entity
@Table(name = "logmsg")
@Getter @Setter @NoArgsConstructor
public class LogMsg implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private User user;

    @Lob
    private String message;

    /**
     * Stored by constant name, so renaming a Log.TYPE constant breaks reading older rows.
     */
    @Enumerated(EnumType.STRING)
    private Log.TYPE typ;

    private double cpuLoad;

    private String methodName;

    /**
     * An Integer, so null marks a message without predecessor.
     */
    private Integer idPrev;

    /**
     * cpuLoad stays 0 and methodName and idPrev stay null until set.
     */
    public LogMsg(User user, String message, Log.TYPE typ) {
        this.user = user;
        this.message = message;
        this.typ = typ;
    }
}
