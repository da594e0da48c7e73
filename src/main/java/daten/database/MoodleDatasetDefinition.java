package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Datensatz-Definition einer Frage.
 */
@Entity
@Table(name = "moodledatasetdefinition")
@Getter @Setter
public class MoodleDatasetDefinition implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String name;

    @ManyToOne
    private Question parent;

    /**
     * Kopie für die Frage parent; die id wird nur bei cloneIDs übernommen, sonst entsteht beim
     * Speichern ein neuer Datensatz.
     */
    public MoodleDatasetDefinition clone(Question parent, boolean cloneIDs) {
        MoodleDatasetDefinition ret = new MoodleDatasetDefinition();
        ret.name = name;
        ret.parent = parent;
        if (cloneIDs) ret.id = id;
        return ret;
    }
}
