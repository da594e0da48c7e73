package plugins.codecheck;

import java.io.Serializable;

import javax.faces.view.ViewScoped;
import javax.inject.Named;

import plugins.PluginHandlerConfig;

/**
 * Handler des Konfigurationsdialogs des CodeCheck-Plugins (codecheck/confCode.xhtml).
 */
@Named("confCode")
@ViewScoped
public class ConfCodeHandler extends PluginHandlerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** im Dialog bearbeitete Konfiguration */
    private String answer;

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Im Fragetext steht die JSON-Konfiguration mit einfachen statt doppelten
     * Anführungszeichen; diese werden hier wieder zu gültigem JSON.
     */
    public static String reQuoteJSON(String json) {
        return json == null ? null : json.replace('\'', '"');
    }
}
