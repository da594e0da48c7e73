/*
 * Backs a unit editing dialog. init loads the stored regular expressions and turns the ZielEinheit
 * and PrintPrecision enums into select item arrays for the view. setZielEinheitFromString parses
 * an answer's unit text into a ZielEinheit, the view edits it through the getters and setters, and
 * onOK writes its string form back into the answer. The calls must come in that order, since onOK
 * uses the answer and the unit set by the parse.
 */
package melnoRa.dialoge;

import at.letto.math.einheiten.FunctionParameter;
import at.letto.math.einheiten.PrintPrecision;
import at.letto.math.einheiten.ZielEinheit;

import daten.database.Answer;
import daten.database.MoodleDatasetDefinition;
import daten.database.Question;
import daten.database.SymbolicRexExp;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import letto.components.Msg;
import letto.moodle;

@Named("einheit")
@ViewScoped
public class EinheitBean implements Serializable{

	private static final long serialVersionUID = -1L;

	/**
	 * Null before a successful parse, after a failed parse and after onOK, yet the precision
	 * accessors and addFunctionParameter dereference it.
	 */
	private ZielEinheit zielEinheit;
	@Inject
	private moodle m;
	
	private SelectItem[] modes;
	private SelectItem[] complexModes;
	private SelectItem[] forceModes;
	private SelectItem[] precisionModes;
	private SelectItem[] constModes;
	private SelectItem[] datasetConstModes;
	private SelectItem[] optModes;
	private Object[] datasetsQuestion;
	private Answer answer;
	
	@PersistenceContext
	private EntityManager em;

	public PrintPrecision.PRECISIONMODE getPrecisionMode() {
		return zielEinheit.getPrintPrec().mode;
	}
	
	public int getPrecisionStellen() {
		return zielEinheit.getPrintPrec().stellen;
	}

	/**
	 * PrintPrecision is replaced as a whole, carrying over the other part: with mode M and 3
	 * digits, setPrecisionStellen(5) stores new PrintPrecision(M, 5) and the mode stays M.
	 */
	public void setPrecisionMode(PrintPrecision.PRECISIONMODE precisionMode) {
		this.zielEinheit.setPrintPrec(new PrintPrecision(precisionMode, zielEinheit.getPrintPrec().stellen));
	}
	
	public void setPrecisionStellen(int stellen) {
		this.zielEinheit.setPrintPrec(new PrintPrecision(zielEinheit.getPrintPrec().mode, stellen));
	}

	private String paramName;
	private String paramEH;
	
	/**
	 * Refuses the call when either field is null. After adding, both fields are reset to empty
	 * strings for the next entry.
	 */
	public void addFunctionParameter() {
		if (paramName==null || paramEH==null) {
			Msg.warn("Es müssen beide Eingabefelder gesetzt sein!", "");
			return;
		}
		zielEinheit.calcFunctionParams().add(new FunctionParameter(paramName,paramEH));
		paramName = "";
		paramEH = "";
	}
	
	public String getModeHelp() {return ZielEinheit.MODE.getGeneralHelp();}
	public String getOptModeHelp() {return ZielEinheit.OPTMODE.getGeneralHelp();}
	public String getConstModeHelp() {return ZielEinheit.CONSTMODE.getGeneralHelp();}
	public String getDatasetConstModeHelp() {return ZielEinheit.DATASETCONSTMODE.getGeneralHelp();}
	
	/**
	 * Entry i+1 of this array describes entry i of regExp, because slot 0 is reserved for the
	 * no-check choice.
	 */
	private SelectItem[] regExps; 
	private List<SymbolicRexExp> regExp; 
	
	@PostConstruct
	public void init() {
		// The dialog starts without a unit until setZielEinheitFromString is called.
		zielEinheit = null;
		regExp = SymbolicRexExp.find(em);
		regExps = new SelectItem[regExp.size()+1];
		// Value 0 means no result check, and stored expressions get the values 1 to n, so value v
		// maps to regExp.get(v-1). With two stored expressions the array has three items, valued
		// 0, 1 and 2.
		regExps[0] = new SelectItem(0,"Keine Ergebniskontrolle");
		regExps[0].setDescription("");
		for(int i=0; i<regExp.size(); i++) {
			regExps[i+1] = new SelectItem(i+1,regExp.get(i).getName());
			regExps[i+1].setDescription(regExp.get(i).getHelp());
		}
		
		// Each mode array follows its enum's values() in declaration order. The enum constant is
		// the item value, getText is the label, and getHelp is the description where one is set.
		modes = new SelectItem[ZielEinheit.MODE.values().length];
		for (int i=0; i<modes.length; i++) {
				modes[i] = new SelectItem(ZielEinheit.MODE.values()[i], ZielEinheit.MODE.values()[i].getText());
				modes[i].setDescription(ZielEinheit.MODE.values()[i].getHelp());
			}
		
		complexModes = new SelectItem[ZielEinheit.COMPLEXMODE.values().length];
		for (int i=0; i<complexModes.length; i++) {
			complexModes[i] = new SelectItem(ZielEinheit.COMPLEXMODE.values()[i], ZielEinheit.COMPLEXMODE.values()[i].getText());
			complexModes[i].setDescription(ZielEinheit.COMPLEXMODE.values()[i].getHelp());
		}

		optModes = new SelectItem[ZielEinheit.OPTMODE.values().length];
		for (int i=0; i<optModes.length; i++) {
			optModes[i] = new SelectItem(ZielEinheit.OPTMODE.values()[i], ZielEinheit.OPTMODE.values()[i].getText());
			optModes[i].setDescription(ZielEinheit.OPTMODE.values()[i].getHelp());
		}

		// The constant mode and dataset constant mode items get no description, unlike the other
		// arrays.
		constModes = new SelectItem[ZielEinheit.CONSTMODE.values().length];
		for (int i=0; i<constModes.length; i++) {
			constModes[i] = new SelectItem(ZielEinheit.CONSTMODE.values()[i], ZielEinheit.CONSTMODE.values()[i].getText());
		}

		datasetConstModes = new SelectItem[ZielEinheit.DATASETCONSTMODE.values().length];
		for (int i=0; i<datasetConstModes.length; i++) {
			datasetConstModes[i] = new SelectItem(ZielEinheit.DATASETCONSTMODE.values()[i], ZielEinheit.DATASETCONSTMODE.values()[i].getText());
		}

		forceModes = new SelectItem[ZielEinheit.FORCEMODE.values().length];
		for (int i=0; i<forceModes.length; i++) {
			forceModes[i] = new SelectItem(ZielEinheit.FORCEMODE.values()[i], ZielEinheit.FORCEMODE.values()[i].getText());
			forceModes[i].setDescription(ZielEinheit.FORCEMODE.values()[i].getHelp());
		}
		
		precisionModes = new SelectItem[PrintPrecision.PRECISIONMODE.values().length];
		for (int i=0; i<precisionModes.length; i++) {
			precisionModes[i] = new SelectItem(PrintPrecision.PRECISIONMODE.values()[i], PrintPrecision.PRECISIONMODE.values()[i].getText());
			precisionModes[i].setDescription(PrintPrecision.PRECISIONMODE.values()[i].getHelp());
		}
	}

	/**
	 * Parses the answer's unit string into zielEinheit and remembers the answer for onOK; a null
	 * answer is ignored. If parsing throws, the answer's unit is cleared and zielEinheit is null, so
	 * no other answer's unit is left for onOK.
	 */
	public void setZielEinheitFromString(Answer a) {
		if (a==null) return;
		this.answer = a;
		// The question is the answer's parent's parent; its letto dataset definitions go to the
		// parser together with the unit text.
		Question q = a.getParent().getParent();
		try {
			zielEinheit = new ZielEinheit(a.getEinheit(),q.getLettoDatasetDefinitions());
		} catch (Exception e) { zielEinheit = null; a.setEinheit(""); Msg.err("Einheit wurde nicht korrekt eingegeben!", "Die fehlerhafte Einheit wurde gelöscht");}
		List<MoodleDatasetDefinition> ds = q.getDatasetDefinitions();
		// The array is sized to the number of the question's dataset definitions.
		datasetsQuestion = new SelectItem[ds.size()];
	}
	
	/**
	 * Writes the edited unit back into the remembered answer and clears zielEinheit. This needs a
	 * prior successful setZielEinheitFromString, since both answer and zielEinheit are dereferenced.
	 */
	public void onOK() {
		answer.setEinheit(zielEinheit.toString());
		zielEinheit = null;
	}
	
	/**
	 * Starts as an empty array rather than null, so the view can read it before anything is
	 * selected.
	 */
	private MoodleDatasetDefinition[] selDatatsets = new MoodleDatasetDefinition[0];
	
	public Object[] getModes() {
		return modes;
	}
	
	public Object[] getComplexModes() {
		return complexModes;
	}
	
	public Object[] getForceModes() {
		return forceModes;
	}
	
	public Object[] getPrecisionModes() {
		return precisionModes;
	}
	
	public Object[] getConstModes() {
		return constModes;
	}
	public Object[] getDatasetConstModes() {
		return datasetConstModes;
	}

	public Object[] getOptModes() {
		return optModes;
	}

	public Object[] getDatasetsQuestion() {
		return datasetsQuestion;
	}

	public ZielEinheit getZielEinheit() {
		return zielEinheit;
	}

	public void setZielEinheit(ZielEinheit zielEinheit) {
		this.zielEinheit = zielEinheit;
	}

	public MoodleDatasetDefinition[] getSelDatatsets() {
		return selDatatsets;
	}

	public void setSelDatatsets(MoodleDatasetDefinition[] selDatatsets) {
		this.selDatatsets = selDatatsets;
	}

	public SelectItem[] getRexExps() {
		return regExps;
	}

	public void setRexExps(SelectItem[] rexExps) {
		this.regExps = rexExps;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamEH() {
		return paramEH;
	}

	public void setParamEH(String paramEH) {
		this.paramEH = paramEH;
	}

}
