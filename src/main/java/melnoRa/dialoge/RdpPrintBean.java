/*
 * Session-scoped JSF view bean that collects the header data of an RDP protocol and offers it for
 * download as a PDF or ZIP. init fills the date, the current Schuljahr and the Abteilung list of
 * the logged-in school, and changeAbteilung then loads that Abteilung's classes for the same
 * Schuljahr and sets the school name. Choosing a catalogue Category or a single Question, a
 * LehrerKlasse, a SchuelerKlasse and a Klasse fills the text fields that get printed. A later
 * catalogue or question choice clears the person and Gegenstand fields again. print builds an
 * RDPFragenkatalog from the Category or, when none is set, from the Question, and passes it to
 * Tex.generatePDF.
 */
package melnoRa.dialoge;

import at.letto.dto.enums.Selectable;
import at.letto.tools.LettoConfigDto;
import at.letto.tools.tex.Tex;
import at.letto.tools.tex.TexPrintMode;

import daten.database.Abteilung;
import daten.database.Category;
import daten.database.Klasse;
import daten.database.LehrerKlasse;
import daten.database.Question;
import daten.database.SchuelerKlasse;
import daten.database.Schuljahr;
import daten.moodle.RDPFragenkatalog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.Tools;
import letto.login.Login;

import org.primefaces.model.TreeNode;

/**
 * View-Bean for creation of an RDP-Protokoll
 */
@Named("rdp")
@SessionScoped
public class RdpPrintBean implements Serializable {
	private static final long serialVersionUID = -1l;

	/**
	 * Used by init and changeAbteilung for the Abteilung, Schuljahr and Klasse lookups.
	 */
	@PersistenceContext
	private EntityManager em;

	@Resource
	private UserTransaction utx;
	
	@Inject private Login login;
	@Inject private ConfigBean config;

	private List<Abteilung>   abteilungen;
	private Abteilung         selAbteilung;
	/**
	 * Exam dates offered for selection; print passes the ordinal as the Termin number, so
	 * reordering the constants changes the printed value.
	 */
	public enum Termin implements Selectable { Hauptermin, Wiederholung1, Wiederholung2, Wiederholung3;
        public String getText() { return toString(); }
        public int getId() { return ordinal(); }
	}
	/**
	 * Printed as the exam type unless the view sets another text.
	 */
	private String pruefungsArt="Reife- und Diplomprüfung";

	private List<Klasse>	  klassen;
	private Klasse		      selKlasse;
	
	// Fragenkatalog
	private LehrerKlasse      lehrerKlasse; // gewählte Klasse
	private Category		  rdpCat;  // Gewählter Fragenkatalog
	private Question		  rdpQuestion;  // Gewählte Einzelfrage
	/**
	 * Dataset selection text, turned into a page list by PDFBean.getDatasetNumbers in print.
	 */
	private String		      datensaetze = "1";
	
	private String 		pruefer;
	private String 		beisitzer;
	private SchuelerKlasse schueler;

	// Prüfungsdaten
	private String 		themengebiet;
	private String 		schule;
	private String 		kandidat;
	private String 		schuljahr;
	private String 		klasse;
	private String 		gegenstand;
	private Schuljahr sj;
	private String 		datum;
	private Termin      termin;
	
	/**
	 * Both flags feed RDPArt in print: when both are true the result is WF, because wahlfach is
	 * checked last, and when neither is true it stays empty.
	 */
	private boolean     schwerpunktfach = true;
	private boolean     wahlfach;
	
	/**
	 * Passed on to RDPFragenkatalog, and print uses it to choose between downloadZIP and
	 * downloadPDF.
	 */
	private boolean     zip; // zip-File erzeugen
	
	@PostConstruct
	public void init()
	{
		// Default date is today as two-digit day and month and a four-digit year, separated by
		// dots; the user may overwrite it as free text.
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		datum = df.format(new Date());
		
		// Needs a resolved login with a school, because the school id selects the Abteilungen.
		abteilungen = Abteilung.findAbteilungenBySchule(login.getSchule().getId(), em);
		// The Schuljahr entity is kept, so that changeAbteilung limits its class query to the
		// current year.
		sj = Schuljahr.current(em);
		schuljahr = sj.getName();
	}

	/**
	 * Requires selAbteilung to be set first by setSelAbteilung and init to have set sj; the class
	 * list is replaced as a whole.
	 */
	public void changeAbteilung() {
		setKlassen(em.createQuery("select k from Klasse k where k.abteilung = :a and k.schuljahr = :sj", Klasse.class).setParameter("a", selAbteilung).setParameter("sj", sj).getResultList());
		schule = selAbteilung.getSchule().getName();
	}
	

	/**
	 * Tree nodes whose data is not a Category are ignored, so clicking a folder keeps the previous
	 * catalogue.
	 */
	public void setCategory(TreeNode node) {
		if (!(node.getData() instanceof Category)) return;
		setRdpCat((Category) node.getData());
	}
	/**
	 * Builds the catalogue from the current field values, renders it and starts the download; any
	 * exception becomes an error message on the page.
	 */
	public void print() {
		String RDPArt="";
		if (schwerpunktfach) RDPArt="SF";
		if (wahlfach) RDPArt="WF";
		RDPFragenkatalog rdp = null;
		// A selected Category takes precedence; only the Question variant also gets themengebiet.
		// termin must be chosen before printing, because its ordinal is read here.
		if (rdpCat!=null) rdp = new RDPFragenkatalog(rdpCat, schule, kandidat, schuljahr, klasse, gegenstand, pruefer, termin.ordinal(), beisitzer, datum, RDPArt, zip,pruefungsArt);
		else rdp = new RDPFragenkatalog(rdpQuestion, themengebiet, schule, kandidat, schuljahr, klasse, gegenstand, pruefer, termin.ordinal(), beisitzer, datum, RDPArt, zip,pruefungsArt);
		Vector<Integer> pages = PDFBean.getDatasetNumbers(datensaetze);
		try { Tex.PRINTMODE printmode = Tex.PRINTMODE.PRINTFRAGE;
			LettoConfigDto lettoConfigDto = new LettoConfigDto( login.getLicence(),(String)config.get("maximaPath"),(String)config.get("moodle.mac"));
			// Rendering runs in PRINTFRAGE mode with the parsed page list, and the current user's
			// name and object are passed along.
			String filename = Tex.generatePDF(rdp,login.getUser().getName(),new TexPrintMode(printmode, pages, true, false, false),lettoConfigDto, login.getUser());
			if (zip) Tools.downloadZIP(filename);
			else     Tools.downloadPDF(filename);
		} 
		catch (Exception e) {
			// The exception text becomes the message detail, and no download is started.
			FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Fehler beim Drucken", e.getMessage());
			FacesContext.getCurrentInstance().addMessage(null, message);
		}
	}
	

	/**
	 * Without a selected LehrerKlasse getFach and getJahr return empty strings instead of failing.
	 */
	public String getFach()     {return lehrerKlasse!=null?lehrerKlasse.getGegenstand().getName():"";}
	public String getKlasse()   {return klasse;}
	public String getJahr()     {return lehrerKlasse!=null?lehrerKlasse.getKlasse().getSchuljahr().getName():"";}	
	
	/**
	 * Returns a new list in declaration order on each call.
	 */
	public List<Termin> getTermine() {return Arrays.asList(Termin.values());}

	public Category getRdpCat() {
		return rdpCat;
	}
	public void setRdpCat(Category rdpCat) {
		// A null selection is ignored and keeps the current catalogue.
		if (rdpCat == null) return;
		this.rdpCat = rdpCat;
		themengebiet=rdpCat.getName();
		// Category and single Question exclude each other, so choosing a category drops the
		// question.
		rdpQuestion=null;
		// Person and Gegenstand fields are reset, so a LehrerKlasse or SchuelerKlasse chosen
		// before the catalogue has to be chosen again.
		schueler = null;
		pruefer = "";
		beisitzer = "";
		kandidat = "";
		gegenstand = "";
	}

	public Question getRdpQuestion() {
		return rdpQuestion;
	}
	/**
	 * Counterpart of setRdpCat for a single question: it clears the category and takes thema as
	 * themengebiet, without a null check.
	 */
	public void setRdpQuestion(Question rdpQuestion,String thema) {
		this.rdpQuestion = rdpQuestion;
		rdpCat=null;
		themengebiet = thema;
		pruefer = "";
		beisitzer = "";
		kandidat = "";
		gegenstand = "";
	}

	public String getDatensaetze() {
		return datensaetze;
	}
	public void setDatensaetze(String datensaetze) {
		this.datensaetze = datensaetze;
	}
	public LehrerKlasse getLehrerKlasse() {
		return lehrerKlasse;
	}
	public void setLehrerKlasse(LehrerKlasse lehrerKlasse) {
		this.lehrerKlasse = lehrerKlasse;
		// Clearing the selection keeps the pruefer and gegenstand text that was filled in before.
		if (lehrerKlasse == null) return;
		// Fills pruefer with the teacher's full name and gegenstand with the Gegenstand's Kuerzel.
		pruefer = lehrerKlasse.getUser().getFullName();
		gegenstand = lehrerKlasse.getGegenstand().getKuerzel();
	}
	public String getBeisitzer() {
		return beisitzer;
	}
	public void setBeisitzer(String beisitzer) {
		this.beisitzer = beisitzer;
	}
	public String getDatum() {
		return datum;
	}
	public void setDatum(String datum) {
		this.datum = datum;
	}
	public Termin getTermin() {
		return termin;
	}
	public void setTermin(Termin termin) {
		this.termin = termin;
	}
	public boolean isSchwerpunktfach() {
		return schwerpunktfach;
	}
	public void setSchwerpunktfach(boolean schwerpunktfach) {
		this.schwerpunktfach = schwerpunktfach;
	}
	public boolean isWahlfach() {
		return wahlfach;
	}
	public void setWahlfach(boolean wahlfach) {
		this.wahlfach = wahlfach;
	}
	public String getPruefer() {
		return pruefer;
	}
	public void setPruefer(String pruefer) {
		this.pruefer = pruefer;
	}
	public SchuelerKlasse getSchueler() {
		return schueler;
	}
	public void setSchueler(SchuelerKlasse schueler) {
		this.schueler = schueler;
		// A null value keeps the previous kandidat text.
		if (schueler == null) return;
		kandidat = schueler.getUser().getFullName();
	}
	public Abteilung getSelAbteilung() {
		return selAbteilung;
	}
	public void setSelAbteilung(Abteilung selAbteilung) {
		this.selAbteilung = selAbteilung;
	}
	public Klasse getSelKlasse() {
		return selKlasse;
	}
	public void setSelKlasse(Klasse selKlasse) {
		this.selKlasse = selKlasse;
		// A null value keeps the previous klasse text.
		if (selKlasse == null) return;
		klasse = selKlasse.getName();
	}
	public List<Klasse> getKlassen() {
		return klassen;
	}
	public void setKlassen(List<Klasse> klassen) {
		this.klassen = klassen;
	}
	public List<Abteilung> getAbteilungen() {
		return abteilungen;
	}
	public void setAbteilungen(List<Abteilung> abteilungen) {
		this.abteilungen = abteilungen;
	}
	public String getThemengebiet() {
		return themengebiet;
	}
	public void setThemengebiet(String themengebiet) {
		this.themengebiet = themengebiet;
	}
	public String getSchule() {
		return schule;
	}
	public void setSchule(String schule) {
		this.schule = schule;
	}
	public String getKandidat() {
		return kandidat;
	}
	public void setKandidat(String kandidat) {
		this.kandidat = kandidat;
	}
	public String getSchuljahr() {
		return schuljahr;
	}
	public void setSchuljahr(String schuljahr) {
		this.schuljahr = schuljahr;
	}
	public String getGegenstand() {
		return gegenstand;
	}
	public void setGegenstand(String gegenstand) {
		this.gegenstand = gegenstand;
	}
	public void setKlasse(String klasse) {
		this.klasse = klasse;
	}
	public boolean isZip() {
		return zip;
	}
	public void setZip(boolean zip) {
		this.zip = zip;
	}
	public String getPruefungsArt() {
		return pruefungsArt;
	}
	public void setPruefungsArt(String pruefungsArt) {
		this.pruefungsArt = pruefungsArt;
	}
	
	
}
