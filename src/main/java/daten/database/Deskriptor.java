/*
 * Entity holding the text of one descriptor under a generated id.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Deskriptor einer Note (negativ beurteilte Deskriptoren).
 */
@Entity
@Table(name = "deskriptor")
@Getter @Setter
public class Deskriptor implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * A new entity starts with an empty, not null, text.
     */
    private String text = "";
}
