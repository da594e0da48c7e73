package melnoRa.neu;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

import lombok.Getter;
import lombok.Setter;

/**
 * Werkzeugleiste der Fragensammlung mit der aktuellen Auswahl im Baum.
 */
@Named
@SessionScoped
@Getter
@Setter
public class Toolbar implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Auswahl im Baum: Art des gewählten Eintrags */
    public static class Selection implements Serializable {
        private static final long serialVersionUID = 1L;
        public SelTree selTree;
    }

    private Selection selection;   // null, solange nichts gewählt ist

    /** merkt die Art des zuletzt gewählten Eintrags */
    public void select(SelTree selTree) {
        if (selection == null) selection = new Selection();
        selection.selTree = selTree;
    }
}
