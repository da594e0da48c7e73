/*
 * Entity holding the name of one curriculum.
 */
package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Lehrplan, auf den sich eine Klasse bezieht.
 */
@Entity
@Table(name = "lehrplan")
@Getter @Setter
public class Lehrplan implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";
}
