package plugins.codecheck;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

import at.letto.math.VarHash;

import lombok.Getter;

import plugins.PluginHandlerConfig;
import plugins.codecheck.bewertungSprachen.JavaBewerter;
import plugins.codecheck.konfiguration.BewertungConfiguration;
import plugins.codecheck.konfiguration.TestSet;

/**
 * Handler des Konfigurationsdialogs des CodeCheck-Plugins (codecheck/confCode.xhtml): bearbeitet
 * Sprache, Mustercode, Testfälle und Punkte und speichert sie als Konfiguration des Plugins.
 */
@Named("confCode")
@ViewScoped
public class ConfCodeHandler extends PluginHandlerConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** Eingabe des Codes für die Probe-Bewertung */
    @Inject
    CodeHandler code;

    /** im Dialog bearbeitete Konfiguration */
    @Getter
    private BewertungConfiguration conf = neueKonfiguration();

    /** Ergebnis der letzten Prüfung oder Fehlermeldung */
    @Getter
    private String meldung;

    /** Konfiguration in der gespeicherten Form (ohne doppelte Anführungszeichen) */
    @Override
    public String getAnswer() {
        try {
            return quoteJSON(MAPPER.writeValueAsString(conf));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** liest die gespeicherte Konfiguration; eine leere oder ungültige ergibt eine neue */
    @Override
    public void setAnswer(String answer) {
        meldung = null;
        conf = neueKonfiguration();
        if (answer == null || answer.isBlank()) return;
        try {
            conf = MAPPER.readValue(reQuoteJSON(answer), BewertungConfiguration.class);
        } catch (Exception e) {
            meldung = "Die Konfiguration ist ungültig: " + e.getMessage();
        }
    }

    private static BewertungConfiguration neueKonfiguration() {
        BewertungConfiguration c = new BewertungConfiguration();
        c.setDynamicCodecheckActivated(true);
        neuerTestfall(c);
        return c;
    }

    private static void neuerTestfall(BewertungConfiguration c) {
        TestSet t = new TestSet();
        t.setPunkte(1);
        c.getDynamicCheckTestsets().add(t);
    }

    public void addTestSet() {
        neuerTestfall(conf);
    }

    public void removeTestSet(TestSet t) {
        conf.getDynamicCheckTestsets().remove(t);
    }

    /** übernimmt die bearbeitete Konfiguration in das Plugin */
    public void speichern() {
        if (questionPlugin != null) questionPlugin.setTempConfig(getAnswer());
    }

    /** bewertet den Mustercode mit seiner eigenen Konfiguration und den Eingabewerten v1, v2, ... der Frage */
    public void testen() {
        try {
            BewertungConfiguration c = MAPPER.readValue(reQuoteJSON(getAnswer()), BewertungConfiguration.class);
            VarHash vars = frageVariablen();
            List<String> werte = new ArrayList<>();
            for (int i = 1; vars.getErgebnis("v" + i) != null; i++) werte.add(vars.getErgebnis("v" + i).toStringUnquoted());
            c.setDynamicCheckEingabewerte(werte.toArray(new String[0]));
            meldung = CodeCheck.createTextualRating(new JavaBewerter().testMustercode(c), 0);
        } catch (Exception e) {
            meldung = "Fehler: " + e.getMessage();
        }
    }

    /** bewertet den Code aus der Code-Eingabe (Bean code) wie eine Abgabe mit der vollen Punktezahl 1 */
    public void pruefen() {
        VarHash vars = frageVariablen();
        String name = questionPlugin == null ? "code" : questionPlugin.getName();
        meldung = new CodeCheck(name, getAnswer()).score(code.getAnswer(), null, () -> vars, null, 1).getHtmlScoreInfo();
    }

    /** Variablen der bearbeiteten Frage, leer ohne Frage */
    private VarHash frageVariablen() {
        return getQuestion() == null ? new VarHash() : getVars();
    }

    /**
     * Wandelt JSON in die gespeicherte Form: einfache Anführungszeichen werden zu \u0027 (sie stehen
     * in JSON nur in Texten), doppelte zu einfachen.
     */
    public static String quoteJSON(String json) {
        return json == null ? null : json.replace("'", "\\u0027").replace('"', '\'');
    }

    /**
     * Im Fragetext steht die JSON-Konfiguration mit einfachen statt doppelten
     * Anführungszeichen; diese werden hier wieder zu gültigem JSON.
     */
    public static String reQuoteJSON(String json) {
        return json == null ? null : json.replace('\'', '"');
    }
}
