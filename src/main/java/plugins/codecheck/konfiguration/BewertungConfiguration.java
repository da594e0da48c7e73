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

    public enum DynamicCheckType { INTERNE_VARIABLEN }

    /** Punkte für die Dokumentation */
    @Getter
    @Setter
    public static class DokumentationConfig {
        private int punkte;
    }

    private String sprache;
    private String hoehe;
    private String breite;
    private String mustercode;
    private boolean checkImports;
    private List<String> keywords = new ArrayList<>();
    private DokumentationConfig dokumentationConfig = new DokumentationConfig();
    private boolean dynamicCodecheckActivated;
    private DynamicCheckType dynamicCheckType;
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
