package at.letto.testquestion.handler;

import daten.database.TestVersuch;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;

import lombok.Getter;
import lombok.Setter;

/**
 * Hält den laufenden Test der Sitzung
 */
@SessionScoped
public class TestRunningHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Testversuch, der gerade läuft, sonst null */
    @Getter @Setter
    private TestVersuch testVersuch;

    /**
     * Laufenden Test vergessen
     */
    public void clearTest() {
        testVersuch = null;
    }
}
