/*
 * JPA entity for a named group of students in one SchuelerKlasse for one Gegenstand, exposing its
 * generated id through IdEntity. The no-argument constructor serves JPA, and the three-argument
 * one sets all three values.
 */
package daten.database;

import at.letto.globalinterfaces.IdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "schuelergruppe")
public class SchuelerGruppe implements Serializable, IdEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue( strategy = GenerationType.AUTO )
    @Column(name = "ID", unique = true, nullable = false)
    private int id;
    /**
     * Starts as an empty string so a group created without a name is never null.
     */
    private String gruppenName="";

    /**
     * No JoinColumn is given, so the provider's default naming decides the foreign key column.
     */
    @ManyToOne
    private Gegenstand gegenstand;

    @ManyToOne
    private SchuelerKlasse schuelerKlasse;

    public SchuelerGruppe() {}

    /**
     * Only this side is set; neither the Gegenstand nor the SchuelerKlasse is told about the new
     * group.
     */
    public SchuelerGruppe(Gegenstand gegenstand, SchuelerKlasse schuelerKlasse, String gruppenName) {
        this.gegenstand = gegenstand;
        this.schuelerKlasse = schuelerKlasse;
        this.gruppenName = gruppenName;
    }

    public String getGruppenName() {
        return gruppenName;
    }

    public void setGruppenName(String gruppenName) {
        this.gruppenName = gruppenName;
    }

    public Gegenstand getGegenstand() {
        return gegenstand;
    }

    public void setGegenstand(Gegenstand gegenstand) {
        this.gegenstand = gegenstand;
    }

    public SchuelerKlasse getSchuelerKlasse() {
        return schuelerKlasse;
    }

    public void setSchuelerKlasse(SchuelerKlasse schuelerKlasse) {
        this.schuelerKlasse = schuelerKlasse;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
