package melnoRa.neu;

import daten.database.TestGruppe;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;

import lombok.Getter;
import lombok.Setter;

/**
 * Baum der Tests mit ihren Testgruppen und Testfragen.
 */
@SessionScoped
@Getter
@Setter
public class TestTree implements Serializable {
    private static final long serialVersionUID = 1L;

    private TestTreeNode selectedTestNode;

    /** verschiebt die gewählte Testfrage um i Plätze */
    public void moveTestQuestion(int i) {
        throw new UnsupportedOperationException("offen");
    }

    public void saveTestGruppe(TestGruppe g) {
        throw new UnsupportedOperationException("offen");
    }
}
