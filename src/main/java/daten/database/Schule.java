package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Schule mit ihren Kontaktdaten.
 */
@Entity
@Table(name = "schule")
// InitDB sucht die Schule über den Parameter name mit der Schulkennzahl
@NamedQuery(name = "Schule.find", query = "select s from Schule s where s.schulkennzahl = :name")
@Getter @Setter
public class Schule implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";
    private String adresse = "";
    private String direktor = "";
    private String ansprechpartner = "";
    private String email = "";
    private String schulkennzahl = "";
    private String telefon = "";
    private String web = "";
    private String info = "";
}
