/*
 * Entity holding raw bytes as a large object under a generated id.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Binärer Inhalt einer MoodleFile.
 */
@Entity
@Table(name = "image")
@Getter @Setter
public class Image implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * Stays null until content is set.
     */
    @Lob
    private byte[] inhalt;
}
