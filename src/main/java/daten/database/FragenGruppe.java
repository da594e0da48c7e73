package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Fragen eines Tests mit derselben FragenGruppe bleiben in der Reihenfolge beisammen.
 */
@Entity
@Table(name = "fragengruppe")
@Getter @Setter
public class FragenGruppe implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
}
