package melnoRa;

import daten.database.MoodleDatasetDefinition;
import daten.database.Question;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

import lombok.Getter;
import lombok.Setter;

/**
 * Fragensammlung: gewählte Frage und gewählter Datensatz der Bearbeitungsseite.
 */
@Named("moodleweb")
@SessionScoped
@Getter
@Setter
public class LettoWeb implements Serializable {
    private static final long serialVersionUID = 1L;

    private Question q;                                  // bearbeitete Frage
    private MoodleDatasetDefinition selectedDataset;     // gewählter Datensatz der Frage

    /** zeigt die Frage mit dieser id in einem eigenen Fenster */
    public void showQuestion(long id) {
        throw new UnsupportedOperationException("offen");
    }

    /** öffnet die Frage im Kategorie-Pfad zum Bearbeiten */
    public void edit(String catPath, Question question, boolean open) {
        throw new UnsupportedOperationException("offen");
    }
}
