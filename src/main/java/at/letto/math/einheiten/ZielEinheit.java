/*
 * Holds all settings of an answer's target unit, each with a default. The constructor reads the
 * comma-separated text form. toString writes only the settings that differ from their defaults, so
 * reading its output gives the same settings again. equals and hashCode rely on that text.
 * siEinheit is always derived from einheit through setEinheit. datasets is transient, and because
 * it is not part of the text form it plays no part in equality.
 */
package at.letto.math.einheiten;

import daten.database.MoodleDatasetDefinition;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Zieleinheit einer Antwort: Eingabemodus, Ausgabegenauigkeit und Einheit.
 * <p>
 * Textform (Answer.einheit): durch Beistriche getrennte Teile, davor optional "=" (die Antwort muss
 * genau in dieser Einheit angegeben werden, FORCEMODE.EINHEIT). Ein Teil ist die SI-Einheit (höchstens
 * eine), der Name einer COMPLEXMODE-Konstante oder eine Einstellung MODE:x, OPT:x, CONST:x, DSCONST:x,
 * PREC:modus:stellen, PARAM:name:einheit. Geschrieben werden nur Einstellungen, die vom Standard
 * abweichen, z.B. "=kOhm", "V,POLAR", "m/s,PREC:KOMMASTELLEN:2", "MODE:FUNCTION,PARAM:t:s".
 */
@Getter @Setter @NoArgsConstructor
public class ZielEinheit implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Form, in der die Antwort eingegeben wird */
    @Getter @AllArgsConstructor
    public enum MODE {
        STANDARD("Standard", "Die Antwort wird in der Form eingegeben, die die Berechnung liefert."),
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
        FULL("Vollständig", "Das Ergebnis wird vollständig vereinfacht."),
        NONE("Keine", "Das Ergebnis wird nicht vereinfacht.");
        private final String text;
        private final String help;

        public static String getGeneralHelp() { return "Legt fest, wie weit das Ergebnis vereinfacht wird."; }
    }

    /** Darstellung komplexer Zahlen */
    @Getter @AllArgsConstructor
    public enum COMPLEXMODE {
        KARTESISCH("Kartesisch", "Komplexe Zahl als Real- und Imaginärteil, z.B. 3+4j."),
        POLAR("Polar", "Komplexe Zahl als Betrag und Winkel in Grad, z.B. 5∠53.1°."),
        EXPONENTIELL("Exponentiell", "Komplexe Zahl in Exponentialform, z.B. 5*e^(j*0.93).");
        private final String text;
        private final String help;
    }

    /** Erzwingen der Einheit */
    @Getter @AllArgsConstructor
    public enum FORCEMODE {
        FREI("Einheit frei", "Die Antwort darf in jeder passenden Einheit angegeben werden."),
        EINHEIT("Einheit erzwungen", "Die Antwort muss genau in der angegebenen Einheit angegeben werden (Textform mit \"=\").");
        private final String text;
        private final String help;
    }

    /** Behandlung von Konstanten */
    @Getter @AllArgsConstructor
    public enum CONSTMODE {
        NUMERISCH("Konstanten wie pi und e werden durch ihre Zahlenwerte ersetzt"),
        SYMBOLISCH("Konstanten bleiben als Symbol stehen");
        private final String text;

        public static String getGeneralHelp() { return "Legt fest, wie Konstanten in der Antwort behandelt werden."; }
    }

    /** Behandlung von Datensatz-Konstanten */
    @Getter @AllArgsConstructor
    public enum DATASETCONSTMODE {
        WERT("Datensatznamen werden durch ihre Werte ersetzt"),
        SYMBOL("Datensatznamen bleiben als Symbol stehen");
        private final String text;

        public static String getGeneralHelp() { return "Legt fest, wie Datensatzwerte in der Antwort behandelt werden."; }
    }

    /**
     * These defaults are exactly the values that toString leaves out.
     */
    private MODE mode = MODE.STANDARD;
    private PrintPrecision printPrec = new PrintPrecision();
    private COMPLEXMODE complexmode = COMPLEXMODE.KARTESISCH;
    private OPTMODE optmode = OPTMODE.FULL;
    private CONSTMODE constmode = CONSTMODE.NUMERISCH;
    private DATASETCONSTMODE datasetconstmode = DATASETCONSTMODE.WERT;
    private FORCEMODE forcemode = FORCEMODE.FREI;
    /** SI-Einheit in der eingegebenen Schreibweise, "" ohne Einheit */
    private String einheit = "";
    /**
     * With no Lombok setter, siEinheit changes only through setEinheit and so stays in step with
     * einheit.
     */
    @Setter(lombok.AccessLevel.NONE)
    private Einheit siEinheit;
    /**
     * Stays null until calcFunctionParams is called.
     */
    private List<FunctionParameter> functionParams;
    /** Datensätze der Frage: ihre Namen dürfen in der Antwort vorkommen */
    private transient List<MoodleDatasetDefinition> datasets;

    /** liest die Zieleinheit aus ihrer Textform; wirft IllegalArgumentException bei unlesbarem Text */
    public ZielEinheit(String text, List<MoodleDatasetDefinition> datasets) {
        this.datasets = datasets;
        // Null or empty text gives all defaults, with mode STANDARD.
        String t = text == null ? "" : text.trim();
        // Only a leading "=" counts, and it is removed before splitting: "=kOhm".
        if (t.startsWith("=")) {
            forcemode = FORCEMODE.EINHEIT;
            t = t.substring(1);
        }
        boolean modeGesetzt = false;
        for (String teil : t.split(",")) {
            teil = teil.trim();
            // Empty parts are skipped, so "V,,POLAR" is accepted.
            if (teil.isEmpty()) continue;
            // The -1 limit keeps trailing empty pieces. "MODE:" therefore splits into two pieces,
            // and valueOf("") throws, instead of "MODE" being taken as a unit.
            String[] kv = teil.split(":", -1);
            // A part without a colon is first checked against the complex mode names, so "POLAR"
            // is never parsed as a unit. A second unit is rejected.
            if (kv.length == 1) {
                COMPLEXMODE cm = complexMode(teil);
                if (cm != null) complexmode = cm;
                else if (!einheit.isEmpty()) throw new IllegalArgumentException("Nur eine Einheit erlaubt: " + text);
                else setEinheit(teil);
                continue;
            }
            switch (kv[0].trim()) {
                // Enum names are case-sensitive. An unknown name makes valueOf throw
                // IllegalArgumentException.
                case "MODE": mode = MODE.valueOf(wert(kv, 2)); modeGesetzt = true; break;
                case "OPT": optmode = OPTMODE.valueOf(wert(kv, 2)); break;
                case "CONST": constmode = CONSTMODE.valueOf(wert(kv, 2)); break;
                case "DSCONST": datasetconstmode = DATASETCONSTMODE.valueOf(wert(kv, 2)); break;
                case "PREC":
                    // The call only checks that there are exactly three pieces; its return value
                    // is not needed. A non-numeric digit count throws NumberFormatException.
                    wert(kv, 3);
                    printPrec = new PrintPrecision(PrintPrecision.PRECISIONMODE.valueOf(kv[1].trim()), Integer.parseInt(kv[2].trim()));
                    break;
                case "PARAM":
                    wert(kv, 3);
                    // Repeated PARAM parts are appended in the order written.
                    calcFunctionParams().add(new FunctionParameter(kv[1].trim(), kv[2].trim()));
                    break;
                default: throw new IllegalArgumentException("Unbekannte Einstellung: " + teil);
            }
        }
        // This runs after the loop because the unit may follow other parts. "V" gives EINHEIT,
        // while "MODE:STANDARD,V" keeps STANDARD.
        if (!modeGesetzt) mode = standardMode();
    }

    /** setzt die Einheit (leer: ohne Einheit); wirft IllegalArgumentException bei unlesbarer Einheit */
    public void setEinheit(String einheit) {
        String t = einheit == null ? "" : einheit.trim();
        // The unit is parsed before any field is assigned, so an unreadable unit leaves both
        // einheit and siEinheit unchanged.
        siEinheit = t.isEmpty() ? null : EinheitenParser.parseSIEinheit(t);
        this.einheit = t;
    }

    private static COMPLEXMODE complexMode(String name) {
        // The constant name must match exactly.
        for (COMPLEXMODE cm : COMPLEXMODE.values()) if (cm.toString().equals(name)) return cm;
        return null;
    }

    private static String wert(String[] kv, int anzahl) {
        // For example, "PREC:SIGNIFIKANT" has two pieces where three are needed, so it is
        // rejected.
        if (kv.length != anzahl) throw new IllegalArgumentException("Fehlerhafte Einstellung: " + String.join(":", kv));
        return kv[1].trim();
    }

    /** Modus, der ohne MODE-Angabe gilt: mit Einheit EINHEIT, sonst STANDARD */
    private MODE standardMode() {
        return einheit.isEmpty() ? MODE.STANDARD : MODE.EINHEIT;
    }

    /** Parameter der Funktion (Modus FUNCTION); die Liste kann ergänzt werden */
    public List<FunctionParameter> calcFunctionParams() {
        if (functionParams == null) functionParams = new ArrayList<>();
        return functionParams;
    }

    /** Textform, die wieder zur gleichen Zieleinheit gelesen wird */
    @Override
    public String toString() {
        List<String> teile = new ArrayList<>();
        if (!einheit.isEmpty()) teile.add(einheit);
        if (complexmode != COMPLEXMODE.KARTESISCH) teile.add(complexmode.toString());
        // The comparison is with the unit-dependent default. So "V" in mode EINHEIT writes just
        // "V", while "V" in mode STANDARD writes "V,MODE:STANDARD".
        if (mode != standardMode()) teile.add("MODE:" + mode);
        if (optmode != OPTMODE.FULL) teile.add("OPT:" + optmode);
        if (constmode != CONSTMODE.NUMERISCH) teile.add("CONST:" + constmode);
        if (datasetconstmode != DATASETCONSTMODE.WERT) teile.add("DSCONST:" + datasetconstmode);
        if (!printPrec.equals(new PrintPrecision())) teile.add("PREC:" + printPrec);
        // Calling calcFunctionParams here creates an empty list if there was none.
        for (FunctionParameter p : calcFunctionParams()) teile.add("PARAM:" + p.getName() + ":" + p.getEinheit());
        return (forcemode == FORCEMODE.EINHEIT ? "=" : "") + String.join(",", teile);
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the written unit text, so "kOhm" and "kΩ" are not equal even though
        // they are the same unit.
        return o instanceof ZielEinheit && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
