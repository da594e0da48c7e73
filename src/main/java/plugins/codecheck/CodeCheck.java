/*
 * Grades a submitted program. It parses the question's JSON configuration, adds the tolerance, the
 * variables and the input values v1, v2 and so on, and passes everything to a language-specific
 * Bewerter. The raw points are then rescaled to the question's grade and wrapped in a ScoreInfoDto
 * together with an HTML breakdown. The class also names the configuration dialog, lists the editor
 * scripts and builds the plugin DTO, while the drawing, variable and maxima hooks return null or
 * do nothing.
 */
package plugins.codecheck;

import at.letto.dto.enums.Score;
import at.letto.globalinterfaces.ImageService;
import at.letto.globalinterfaces.LettoQuestion;
import at.letto.globalinterfaces.LettoVarHash;
import at.letto.math.PluginMaximaCalcMode;
import at.letto.math.VarHash;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcString;
import at.letto.math.calculate.CalcToleranz;
import at.letto.math.calculate.ScoreInfoDto;
import at.letto.math.einheiten.ZielEinheit;
import at.letto.math.plugins.JavascriptLibrary;
import at.letto.math.plugins.PluginDto;
import at.letto.math.plugins.QuestionPluginJavascript;
import at.letto.plugins.dto.PluginImageResultDto;
import at.letto.testquestion.dto.renderedQuestion.InputAnswer;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import letto.xml.XMLnode;

import plugins.QuestionPlugin;
import plugins.codecheck.bewertungSprachen.Bewerter;
import plugins.codecheck.bewertungSprachen.Bewertung;
import plugins.codecheck.bewertungSprachen.JavaBewerter;
import plugins.codecheck.exceptions.KonfigurationValidationException;
import plugins.codecheck.konfiguration.BewertungConfiguration;

/**
 * Frage Bewertet Code in verschiedenen Sprachen. Bietet Functionen für statische und dynamische Code-Ueberpruefungen.
 *
 */
public class CodeCheck extends QuestionPlugin implements QuestionPluginJavascript{

	private static final String VERSION = "1.0";

	public CodeCheck(String name, String params) {
		super(name, params);
	}

	@Override
	public String getPluginVersion() {
		return VERSION;
	}

	@Override
	public void setHandlerNameConfigDialog() {
		// The handler name "confCode" pairs with the dialog page codecheck/confCode.xhtml set
		// below.
		super.setHandlerNameConfigDialog("confCode");
	}

	@Override
	public void setJsfRessourceConfigDialog() {
		setJsfRessourceConfigDialog("codecheck/confCode.xhtml");
	}

	@Override
	public ScoreInfoDto score(String antwort, CalcToleranz toleranz, LettoVarHash varHash, InputAnswer inputAnswer, double grade) {
		// Setup default scores
		List<String> b = new ArrayList<String>();
		b.add("Konnte Ergebnis nicht berechnen");
		// Fallback rating holding a default reason, so the catch blocks always have an object
		// whose reasons they can replace with the exception message.
		Bewertung bewertung = new Bewertung("Gesamtbewertung",0, b,grade);

		// Try to calculate the actual score
		Score finalScore = null;
		try {

			// Parse the configuration as JSON
			ObjectMapper mapper = new ObjectMapper();
			// The stored config must be re-quoted before Jackson can read it, just as CodeHandler
			// does with the plugin definition.
			String configurationJSON = ConfCodeHandler.reQuoteJSON(this.config);
			BewertungConfiguration bewertungConf = mapper.readValue(configurationJSON,BewertungConfiguration.class);

			// Enter additional technical information in the configuration
			bewertungConf.setToleranz(toleranz);
			VarHash vars = varHash.getVars();
			bewertungConf.setVars(vars);

			// read the input variables from the vars
			ArrayList<String> inputVariablenList = new ArrayList<>();
			// Collects v1, v2, … until the first name with no result, so a gap ends the list: with
			// v1 and v3 present but v2 missing, only v1's value is passed.
			boolean otherVar = true;
			int i = 1;
			String var;
			while (otherVar) {
				var = "v"+i;
				CalcErgebnis newVar = vars.getErgebnis(var);
				if (newVar == null) {
					otherVar = false;
				} else {
					inputVariablenList.add(newVar.toStringUnquoted());
				}
				i++;
			}
			String[] inputVariablen = new String[inputVariablenList.size()];
			int count = 0;
			for (String s : inputVariablenList) {
				inputVariablen[count] = s;
				count++;
			}
			bewertungConf.setDynamicCheckEingabewerte(inputVariablen);


			// Set the score flag
			bewertungConf.setScore(true);

			// Check the configuration for invalid inputs and start the code scoring.
			Bewerter bewerter = null;
			// Only "java" is supported, and any other language throws a configuration error that
			// ends as ANGABEFEHLER_EH. A null language makes the string switch throw a
			// NullPointerException, which the generic catch handles the same way.
			switch(bewertungConf.getSprache()){
				case "java":
					bewerter = new JavaBewerter();
					break;
				default:
					throw new KonfigurationValidationException("Die Sprache " + bewertungConf.getSprache() + " wird nicht unterstützt.");
			}
			bewertung = bewerter.macheBewertung(antwort, bewertungConf);


			double ergebnis = bewertung.getErgebnis();


			// Zero total points leaves nothing to grade, so the result is forced to 0 and the
			// question is flagged as faulty instead of dividing by zero.
			if(bewertung.getGesamtpunkte() == 0){
				bewertung.setErgebnis(0);
				finalScore = Score.ANGABEFEHLER_EH;
			} else {
				// Rescales raw points to the grade. For example, 6 of 8 raw points with grade 2
				// gives 2 * (6/8) = 1.5.
				bewertung.setErgebnis(grade * (ergebnis/bewertung.getGesamtpunkte()));
			}


			// The total becomes the grade so that scoreOK compares the rescaled result against the
			// same scale.
			bewertung.setGesamtpunkte(grade);
		}

		// Handle exceptions
		catch(KonfigurationValidationException e) {
			finalScore = Score.ANGABEFEHLER_EH;

			// Add the configuration-error message as reason for the score
			bewertung.getBegruendung().clear();
			bewertung.getBegruendung().add(e.getMessage());
		}
		catch(Exception e){
			finalScore = Score.ANGABEFEHLER_EH;
			bewertung.getBegruendung().clear();
			bewertung.getBegruendung().add(e.getMessage());
		}

		// finalScore is still null only when grading finished with a nonzero total.
		if(finalScore == null)
			finalScore = scoreOK(bewertung, grade);

		ScoreInfoDto si = new ScoreInfoDto(new CalcString(antwort), new ZielEinheit(), bewertung.getErgebnis(), grade, finalScore);
		si.setHtmlScoreInfo(createHTMLRating(bewertung, 0));

		return si;
	}

	/**
	 * Exactly full marks give OK, at least half gives TEILWEISE_OK, and anything less gives
	 * FALSCH. With grade 2, a result of 1.5 is TEILWEISE_OK and 0.9 is FALSCH. The grade parameter
	 * is not read because the total already equals it.
	 */
	private Score scoreOK(Bewertung bewertung, double grade){
		if(bewertung.getErgebnis() == bewertung.getGesamtpunkte())
			return Score.OK;
		else if(bewertung.getErgebnis() < bewertung.getGesamtpunkte() && bewertung.getErgebnis() >= bewertung.getGesamtpunkte()/2){
			return Score.TEILWEISE_OK;
		}else
			return Score.FALSCH;
	}

	@Override
	public Vector<String> getVars() {
		return null;
	}

	public String getHTML(String params, LettoQuestion q) {
		return null;
	}

	/**
	 * No image is drawn, and paint and parseDrawParams leave their arguments untouched.
	 */
	@Override
	public void paint(Graphics2D g, PluginImageResultDto dr) {

	}

	@Override
	public void parseDrawParams(String params, LettoQuestion q, PluginImageResultDto pluginImageResultDto) {

	}

	public void generateDatasets(LettoQuestion q) {
		// muss nicht generiert werden
	}

	@Override
	public Vector<String[]> getImageTemplates() {
		return null;
	}

	@Override
	public String getAngabe(String params) {
		return null;
	}

	public String getMaxima(String params, LettoQuestion q, PluginMaximaCalcMode pluginMaximaCalcMode) {
		return null;
	}

	/**
	 * Renders the rating tree recursively, indenting each level by 25px. The root line shows the
	 * raw sum over its direct children before the rescaled result, for example "Gesamtbewertung:
	 * 6.0/8.0 --> 1.5/2.0". Reasons are printed, HTML-escaped, only on nodes without children.
	 */
	private String createHTMLRating(Bewertung bewertung, int ebene){
		String output = "";
		output += "<div style=\"margin-left:"+25*ebene+"px;\">";
		if(ebene == 0){
			double ges = 0, erg = 0;
			for(Bewertung bew : bewertung.getSubbewertungen()){
				ges += bew.getGesamtpunkte();
				erg += bew.getErgebnis();
			}
			output += bewertung.getName()+": "+erg+"/"+ges+" --> "+ bewertung.getErgebnis()+"/"+bewertung.getGesamtpunkte();
		}
		else
			output += bewertung.getName()+": "+ bewertung.getErgebnis()+"/"+bewertung.getGesamtpunkte();

		if(bewertung.getSubbewertungen() == null || bewertung.getSubbewertungen().isEmpty()){
			output += ": ";
			for(String begruendung: bewertung.getBegruendung()){
				output += XMLnode.esc(begruendung);
				output += " ";
			}
		}
		output += "</div>";
		for(Bewertung subbewertung: bewertung.getSubbewertungen()){
			output += createHTMLRating(subbewertung, ebene+1);
		}
		return output;
	}

	/**
	 *
	 * Returns the score as a string containing tabs for indentations.
	 *
	 */
	public static String createTextualRating(Bewertung bewertung, int ebene){
		String output = "";
		String tab = "\t";
		for(int i = 0; i < ebene; i++){
			output += tab;
		}
		output += bewertung.getName()+": "+bewertung.getErgebnis()+"/"+bewertung.getGesamtpunkte();
		if(bewertung.getSubbewertungen() == null || bewertung.getSubbewertungen().isEmpty()){
			output += ": ";
			for(String begruendung: bewertung.getBegruendung()){
				output += begruendung;
				output += " ";
			}
		}
		for(Bewertung subbewertung: bewertung.getSubbewertungen()){
			output += "\n";
			output += createTextualRating(subbewertung, ebene+1);
		}
		return output;
	}

	@Override
	public List<JavascriptLibrary> javascriptLibraries() {
		// The editor script plus syntax modes for several languages and one theme, all loaded from
		// one base directory.
		Vector<JavascriptLibrary> libs = new Vector<>();
		String server = "https://static.example/download/public/javascript/";
          libs.add(new JavascriptLibrary(server,"src-noconflict/ace.js"));
     	libs.add(new JavascriptLibrary(server, "src-noconflict/mode-java.js"));
		libs.add(new JavascriptLibrary(server, "src-noconflict/mode-javascript.js"));
		libs.add(new JavascriptLibrary(server, "src-noconflict/mode-c_cpp.js"));
		libs.add(new JavascriptLibrary(server, "src-noconflict/mode-perl.js"));
		libs.add(new JavascriptLibrary(server, "src-noconflict/mode-mysql.js"));

		libs.add(new JavascriptLibrary(server,"src-noconflict/theme-monokai.js"));
		return libs;
	}

	@Override
	public List<JavascriptLibrary> javascriptLibrariesLocal() {
		Vector<JavascriptLibrary> ret = new Vector<>();
		ret.add(new JavascriptLibrary("js/plugins/codecheck/codecheck.js"));
		return ret;
	}
	@Override
	public PluginDto loadPluginDto(String params, LettoQuestion q, ImageService imageService, int nr) {
		// Only the parameters, plugin name and index go into the DTO, and the question and image
		// service are not used.
		return new CodeCheckPluginDto(params, this.name, nr);
	}
}
