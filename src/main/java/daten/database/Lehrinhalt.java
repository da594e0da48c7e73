/*
 * Entity holding the text of one teaching content under a generated id.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Lehrinhalt einer Note (negativ beurteilte Lehrinhalte).
 */
@Entity
@Table(name = "lehrinhalt")
@Getter @Setter
public class Lehrinhalt implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * A new entity starts with an empty, not null, text.
     */
    private String text = "";
}
