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
 * Startseite: gewählte Klasse und Aktivität des Benutzers.
 */
@Named
@SessionScoped
@Getter
@Setter
public class moodle implements Serializable {
    private static final long serialVersionUID = 1L;

    private Klasse klasse;       // gewählte Klasse
    private Activity activity;   // gewählte Aktivität (Test, Ordner, ...)
    private boolean open;        // Klasse aufgeklappt

    /** zur Klasse des Verweises wechseln; eine Aktivität einer anderen Klasse wird abgewählt */
    public void navigateTo(TreeLink link, boolean open) {
        klasse = link.getObject();
        this.open = open;
        Klasse k = activity == null ? null : klasseVon(activity);
        if (k != null && (klasse == null || k.getId() != klasse.getId())) activity = null;
    }

    /** Aktivität wählen; die Klasse ihres Kurses wird die aktuelle Klasse */
    public void selectActivity(Activity activity) {
        this.activity = activity;
        Klasse k = klasseVon(activity);
        if (k != null) {
            klasse = k;
            open = true;
        }
    }

    private static Klasse klasseVon(Activity a) {
        return a.getLehrerKlasse() == null ? null : a.getLehrerKlasse().getKlasse();
    }
}
