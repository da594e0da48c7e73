package plugins.codecheck.bewertungSprachen.checkModule;

import plugins.codecheck.bewertungSprachen.Bewertung;
import plugins.codecheck.konfiguration.BewertungConfiguration;

/**
 * Dynamische Prüfung von Java-Code: kompiliert Programm und Mustercode und vergleicht die Ergebnisse
 */
public class DynamicCodeCheckerJava {

    private final String programm;
    private final String programName;
    private final BewertungConfiguration bewertungConf;

    public DynamicCodeCheckerJava(String programm, String programName, BewertungConfiguration bewertungConf) {
        this.programm = programm;
        this.programName = programName;
        this.bewertungConf = bewertungConf;
    }

    /** kompiliertes Programm oder null */
    public Class<?> compileCode() {
        throw new UnsupportedOperationException("offen");
    }

    /** kompilierter Mustercode oder null */
    public Class<?> compileMustercode() {
        throw new UnsupportedOperationException("offen");
    }

    public Bewertung macheBewertung() {
        throw new UnsupportedOperationException("offen");
    }

    public Bewertung testeMustercode() {
        throw new UnsupportedOperationException("offen");
    }
}
