package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Prozentgrenze einer Bewertung (von UpdateBewertung per JPQL angepasst).
 */
@Entity
@Table(name = "bewertungen")
@Getter @Setter
public class Bewertungen implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private double prozent;
}
