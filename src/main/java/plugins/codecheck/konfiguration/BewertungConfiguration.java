package plugins.codecheck.konfiguration;

import at.letto.math.VarHash;
import at.letto.math.calculate.CalcToleranz;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Konfiguration einer Code-Prüfung, als JSON in der Plugin-Definition gespeichert
 */
@Getter
@Setter
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BewertungConfiguration {

    /** AUSGABE: Ausgaben der Testfälle vergleichen, INTERNE_VARIABLEN: statische Variablen nach dem Lauf vergleichen */
    public enum DynamicCheckType { AUSGABE, INTERNE_VARIABLEN }

    /** Schlüsselwort, das im Programm vorkommen muss, mit seinen Punkten */
    @Getter
    @Setter
    public static class Schluesselwort {
        private String wort;
        private int punkte;
    }

    /** Punkte für die Dokumentation */
    @Getter
    @Setter
    public static class DokumentationConfig {
        private int punkte;
    }

    private String sprache = "java";
    private String hoehe;
    private String breite;
    private String mustercode;
    private boolean checkImports;
    /** Importe, die mit einem dieser Präfixe beginnen, sind verboten */
    private List<String> verboteneImports = new ArrayList<>(List.of("java.io.File", "java.nio", "java.net",
            "java.lang.reflect", "java.lang.invoke", "javax", "sun", "com.sun", "jdk"));
    private List<Schluesselwort> keywords = new ArrayList<>();
    private DokumentationConfig dokumentationConfig = new DokumentationConfig();
    private boolean dynamicCodecheckActivated;
    private DynamicCheckType dynamicCheckType = DynamicCheckType.AUSGABE;
    private int dynamicCheckPunkte;
    private List<CheckMethode> dynamicCheckMethoden = new ArrayList<>();
    private List<TestSet> dynamicCheckTestsets = new ArrayList<>();
    private String[] dynamicCheckEingabewerte;
    private boolean activateSecurityCheck;
    /** true bei der Bewertung einer Schülerantwort */
    private boolean score;

    // technische Angaben, die erst zur Bewertung gesetzt werden
    @JsonIgnore
    private CalcToleranz toleranz;
    @JsonIgnore
    private VarHash vars;
}
