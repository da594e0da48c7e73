package plugins;

import at.letto.dto.enums.InputElement;
import at.letto.globalinterfaces.ImageService;
import at.letto.globalinterfaces.LettoQuestion;
import at.letto.globalinterfaces.LettoVarHash;
import at.letto.math.calculate.CalcToleranz;
import at.letto.math.calculate.ScoreInfoDto;
import at.letto.math.plugins.PluginDto;
import at.letto.plugins.dto.PluginImageResultDto;
import at.letto.testquestion.dto.renderedQuestion.InputAnswer;

import java.awt.Graphics2D;
import java.util.Vector;

import lombok.Getter;
import lombok.Setter;

/**
 * Basisklasse aller Frage-Plugins
 */
public abstract class QuestionPlugin {

    /** Name der Plugin-Instanz in der Frage */
    @Getter
    protected String name;
    /** Konfiguration (Parameter-Zeichenkette) des Plugins */
    @Getter
    protected String config;
    /** im Konfigurationsdialog bearbeitete Konfiguration */
    @Getter @Setter
    protected String tempConfig;
    protected int width;
    protected int height;
    /** Bean-Name des Handlers für den Konfigurationsdialog */
    @Getter @Setter
    private String handlerNameConfigDialog;
    /** JSF-Ressource des Konfigurationsdialogs */
    @Getter @Setter
    private String jsfRessourceConfigDialog;

    public QuestionPlugin(String name, String config) {
        this.name = name;
        this.config = config;
        this.tempConfig = config;
        // wie in QuestionPluginJSF: die Unterklasse setzt Handler und Ressource des Dialogs
        setHandlerNameConfigDialog();
        setJsfRessourceConfigDialog();
    }

    /** Version des Plugins */
    public abstract String getPluginVersion();

    /** setzt den Bean-Namen des Handlers für den Konfigurationsdialog */
    public abstract void setHandlerNameConfigDialog();

    /** setzt die JSF-Ressource des Konfigurationsdialogs */
    public abstract void setJsfRessourceConfigDialog();

    /** Art der Eingabe im Abgabeformular: eine Ansicht mit dem Eingabe-Handler des Plugins */
    public InputElement getInputElement() {
        return InputElement.XHTML;
    }

    /** Initialisierung vor dem Öffnen des Konfigurationsdialogs: der Dialog beginnt mit der gespeicherten Konfiguration */
    public void initConfigPlugin() {
        tempConfig = config;
    }

    /** bewertet die Antwort eines Schülers */
    public abstract ScoreInfoDto score(String antwort, CalcToleranz toleranz, LettoVarHash varHash, InputAnswer inputAnswer, double grade);

    /** Variablen, die das Plugin definiert */
    public abstract Vector<String> getVars();

    /** liest die Zeichenparameter für das Bild */
    public abstract void parseDrawParams(String params, LettoQuestion q, PluginImageResultDto pluginImageResultDto);

    /** zeichnet das Bild des Plugins */
    public abstract void paint(Graphics2D g, PluginImageResultDto dr);

    /** Vorlagen für Bilder */
    public abstract Vector<String[]> getImageTemplates();

    /** Angabetext zu den Parametern */
    public abstract String getAngabe(String params);

    /** Daten für die Darstellung des Plugins in der Frage */
    public abstract PluginDto loadPluginDto(String params, LettoQuestion q, ImageService imageService, int nr);
}
