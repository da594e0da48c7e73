package at.letto.math.einheiten;

import daten.database.MoodleDatasetDefinition;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

/**
 * Zieleinheit einer Antwort: Eingabemodus, Ausgabegenauigkeit und Einheit.
 */
@Getter @NoArgsConstructor
public class ZielEinheit implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Form, in der die Antwort eingegeben wird */
    @Getter @AllArgsConstructor
    public enum MODE {
        HEX("Hexadezimal", "Ganzzahl in hexadezimaler Schreibweise, z.B. 0x3F."),
        LONG("Ganzzahl", "Ganze Zahl ohne Einheit."),
        BIN("Binär", "Ganzzahl in binärer Schreibweise, z.B. 0b0101."),
        COLOR("Farbcode", "Farbcode aus Rot-, Grün- und Blauanteil."),
        EINHEIT("Zahl mit Einheit", "Zahlenwert mit physikalischer Einheit."),
        FREQUENZ("Funktion von f", "Funktion in der Frequenz f."),
        FUNCTION("Funktion", "Funktion in den geforderten Variablen."),
        IP("IP-Adresse", "IP-Adresse in Punktschreibweise."),
        LAPLACE("Funktion von s", "Funktion in der Laplace-Variablen s."),
        OMEGA("Funktion von w", "Funktion in der Kreisfrequenz w."),
        RATIONAL("Bruch", "Ganzzahliger Bruch."),
        SYMBOL("Symbolisch", "Symbolischer Ausdruck.");
        private final String text;
        private final String help;

        public static String getGeneralHelp() { return "Legt fest, in welcher Form die Antwort eingegeben wird."; }
    }

    /** Vereinfachung des Ergebnisses */
    @Getter @AllArgsConstructor
    public enum OPTMODE {
        FULL("Vollständig", "Das Ergebnis wird vollständig vereinfacht.");
        private final String text;
        private final String help;

        public static String getGeneralHelp() { return "Legt fest, wie weit das Ergebnis vereinfacht wird."; }
    }

    /** Darstellung komplexer Zahlen */
    @Getter @AllArgsConstructor
    public enum COMPLEXMODE {
        ;
        private final String text;
        private final String help;
    }

    /** Erzwingen der Einheit */
    @Getter @AllArgsConstructor
    public enum FORCEMODE {
        ;
        private final String text;
        private final String help;
    }

    /** Behandlung von Konstanten */
    @Getter @AllArgsConstructor
    public enum CONSTMODE {
        ;
        private final String text;

        public static String getGeneralHelp() { return "Legt fest, wie Konstanten in der Antwort behandelt werden."; }
    }

    /** Behandlung von Datensatz-Konstanten */
    @Getter @AllArgsConstructor
    public enum DATASETCONSTMODE {
        ;
        private final String text;

        public static String getGeneralHelp() { return "Legt fest, wie Datensatzwerte in der Antwort behandelt werden."; }
    }

    private MODE mode;
    @Setter
    private PrintPrecision printPrec;

    /** liest die Zieleinheit aus ihrer Textform */
    public ZielEinheit(String einheit, List<MoodleDatasetDefinition> datasets) {
        throw new UnsupportedOperationException("offen");
    }

    /** Parameter der Funktion (Modus FUNCTION) */
    public List<FunctionParameter> calcFunctionParams() {
        throw new UnsupportedOperationException("offen");
    }
}
