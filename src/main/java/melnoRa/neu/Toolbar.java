package melnoRa.neu;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;

import lombok.Getter;
import lombok.Setter;

/**
 * Werkzeugleiste der Fragensammlung mit der aktuellen Auswahl im Baum.
 */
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

    private Selection selection;
}
