/*
 * Persisted school type with name, starting school level, description and abbreviation; the named
 * query SchulTyp.findAll returns all types sorted by typ.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Schultyp (z.B. HTL) mit den Schulen, die ihn führen.
 */
@Entity
@Table(name = "schultyp")
@NamedQuery(name = "SchulTyp.findAll", query = "select t from SchulTyp t order by t.typ")
@Getter @Setter
public class SchulTyp implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String typ = "";
    private int startSchulstufe;
    private String beschreibung = "";
    private String abk = "";

    /**
     * Owning side of the many-to-many with Schule; Klasse refers back to the type through its
     * schultyp field.
     */
    @ManyToMany
    private List<Schule> schulen = new ArrayList<>();

    @OneToMany(mappedBy = "schultyp")
    private List<Klasse> klassen = new ArrayList<>();
}
