package letto;

import daten.database.Activity;
import daten.database.Klasse;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

import letto.components.TreeLink;

import lombok.Getter;
import lombok.Setter;

/**
 * Startseite: Baum der Klassen und Aktivitäten des Benutzers.
 */
@Named
@SessionScoped
@Getter
@Setter
public class moodle implements Serializable {
    private static final long serialVersionUID = 1L;

    private Klasse klasse;   // gewählte Klasse

    public void navigateTo(TreeLink link, boolean open) {
        throw new UnsupportedOperationException("offen");
    }

    public void selectActivity(Activity activity) {
        throw new UnsupportedOperationException("offen");
    }
}
