package plugins.codecheck.bewertungSprachen.checkModule;

import plugins.codecheck.bewertungSprachen.Bewertung;
import plugins.codecheck.konfiguration.BewertungConfiguration;

/**
 * Statische Prüfung von Java-Code (Imports, Schlüsselwörter, Stil)
 */
public class StaticCodeCheckerJava {

    private final String programm;
    private final BewertungConfiguration bewertungConf;

    public StaticCodeCheckerJava(String programm, BewertungConfiguration bewertungConf) {
        this.programm = programm;
        this.bewertungConf = bewertungConf;
    }

    /** true, wenn nur erlaubte Imports verwendet werden */
    public boolean checkImports() {
        throw new UnsupportedOperationException("offen");
    }

    public Bewertung checkKeywords() {
        throw new UnsupportedOperationException("offen");
    }

    public Bewertung checkStyle() {
        throw new UnsupportedOperationException("offen");
    }

    /** Name der Hauptklasse des Programms */
    public String getProgramName() {
        throw new UnsupportedOperationException("offen");
    }
}
