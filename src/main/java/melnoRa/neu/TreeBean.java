package melnoRa.neu;

import at.letto.globalinterfaces.IdEntity;

import daten.database.Category;
import daten.database.Question;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

import lombok.Getter;
import lombok.Setter;

/**
 * Kategorie-Baum der Fragensammlung.
 */
@Named
@SessionScoped
@Getter
@Setter
public class TreeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private IdEntity selNode;   // gewählter Eintrag im Baum

    /** klappt den Baum bis zur Frage auf und wählt sie */
    public void selectNodeQuestion(Category category, Question question) {
        throw new UnsupportedOperationException("offen");
    }

    public Category getCategory(int id) {
        throw new UnsupportedOperationException("offen");
    }

    public void changeCategoryKorrText(String text) {
        throw new UnsupportedOperationException("offen");
    }

    public void encryptCategory(String name, String key) {
        throw new UnsupportedOperationException("offen");
    }

    public void decryptCategory(String key) {
        throw new UnsupportedOperationException("offen");
    }

    /** verschiebt die gewählte Frage um i Plätze */
    public void moveQuestion(int i) {
        throw new UnsupportedOperationException("offen");
    }

    public void saveSelCat() {
        throw new UnsupportedOperationException("offen");
    }
}
