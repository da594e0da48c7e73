/*
 * JPA entity for a school department with contact data and directory organisational units,
 * belonging to one Schule and mapped as the inverse side of its Klasse link. A named query finds
 * departments by short name, and a static helper lists a school's departments sorted by name.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Abteilung einer Schule.
 */
@Entity
@Table(name = "abteilung")
@NamedQuery(name = "Abteilung.Kurzbez", query = "select a from Abteilung a where a.kurzBezeichnung = :kurzbezeichnung")
@Getter @Setter
public class Abteilung implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name = "";
    private String kurzBezeichnung = "";
    // Abteilungsvorstand
    private String av = "";
    private String email = "";
    private String info = "";
    private String telefon = "";
    private String web = "";
    // Organisationseinheiten der Lehrer und Schüler im Verzeichnisdienst
    private String ouLehrer = "";
    private String ouSchueler = "";

    @ManyToOne
    private Schule schule;

    /**
     * Inverse side: Klasse.abteilung holds the foreign key, so changes made only to this list are
     * not written.
     */
    @OneToMany(mappedBy = "abteilung")
    private List<Klasse> klasses = new ArrayList<>();

    public static List<Abteilung> findAbteilungenBySchule(int idSchule, EntityManager em) {
        return em.createQuery("select a from Abteilung a where a.schule.id = :id order by a.name", Abteilung.class)
                .setParameter("id", idSchule).getResultList();
    }
}
