package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Text einer Frage mit den angehängten Dateien. Im Text verweist [IMGn] auf files.get(n), daher
 * wird die Reihenfolge der Dateien gespeichert.
 */
@Entity
@Table(name = "moodletext")
@Getter @Setter
public class MoodleText implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Lob
    private String text = "";

    @OneToOne(mappedBy = "questionText")
    private Question parent;

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn
    private List<MoodleFile> files = new ArrayList<>();

    // aktuell in der Vorschau gezeigte Datei
    @Transient
    private MoodleFile previewFile;
    @Transient
    private String previewName;

    public void setPreview(MoodleFile f, String filename) {
        previewFile = f;
        previewName = filename;
    }

    public void clearPreview() {
        setPreview(null, null);
    }

    public void addfile(MoodleFile f) {
        f.setParent(this);
        files.add(f);
    }
}
