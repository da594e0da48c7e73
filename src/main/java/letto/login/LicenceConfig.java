/*
 * View-scoped JSF bean that reads the school's stored licence key and checks it against the
 * request host, the school count, the expiry date and the student count. It also lets an admin
 * enter a new key, or refresh the key through a remote check. init runs once per view after
 * injection: it takes server and application from the current request, then loads the logged-in
 * user's school, its departments and its stored key, counts students and keeps the resulting state
 * in status. setLicence re-checks the edited licenceKey, saves it only if the state is OK, and
 * then redirects. licenseCheck calls setLicence when the remote check returns an updated key, and
 * loadSchuelerLizenzen fills schuelerList for the selected department or class.
 */
package letto.login;

import at.letto.lettolicense.dto.LicenseState;
import at.letto.lettolicense.dto.licensecheck.LizenzCheckSchuleDTO;
import at.letto.lettoserver.licenseservice.impl.BaseLizenzCheck;
import at.letto.tools.LicenseKey;

import daten.database.Abteilung;
import daten.database.Klasse;
import daten.database.SchuelerKlasse;
import daten.database.Schule;
import daten.database.Schuljahr;
import daten.database.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.Conf;
import letto.components.Msg;
import letto.config.application.ConfigApplication;

import melnoRa.dialoge.ConfigBean;

@Named("licence") @ViewScoped
public class LicenceConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	@PersistenceContext
	private EntityManager em;
	@Resource
	private UserTransaction utx;
	@Inject
	private Login login;
	@Inject
	private ConfigBean conf;
	@Inject
	private ConfigApplication configApplication;

	/**
	 * Starts as ungueltig, so a view where init returned early because nobody is logged in shows
	 * an invalid licence rather than null.
	 */
	private LicenseState status = LicenseState.ungueltig;
	/**
	 * Parsed form of the key stored when the view opened; updateLicense uses it as the old licence
	 * when a new key is saved.
	 */
	private LicenseKey licence;
	/**
	 * Raw key text bound to the page; setLicence and licenseCheck read this field, not the parsed
	 * licence.
	 */
	private String licenceKey = "";
	/**
	 * Distinct users with a class in the current school year, while schuelerAnz holds the count
	 * from configApplication.countSchueler that the checks use.
	 */
	private long schuelerInSchuljahr;
	private Schule schule = null;
	private String server = "", application;
	private int schuelerAnz;

	private List<SchuelerKlasse> schuelerList;
	private List<SchuelerKlasse> selectedSchueler;
	private Abteilung abteilung;
	private Klasse klasse;
	private List<Abteilung> abteilungen;
	private List<Klasse> klassen;

	@PostConstruct
	public void init() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		server = context.getRequestServerName();
		// Removes only the leading slash of the context path, e.g. "/letto" becomes "letto"; a
		// root context gives an empty string.
		application = context.getRequestContextPath().replaceAll("^/", "");
		User u = login.getUser();
		// Without a logged-in user the bean keeps its defaults: schule stays null and status stays
		// ungueltig.
		if (u == null) return;
		schule = u.getSchule();
		// Abteilungsliste aktualisieren
		abteilungen = Abteilung.findAbteilungenBySchule(schule.getId(), em);
		licenceKey = conf.get("lizenz",login.getUser().getSchule());
		licence = new LicenseKey(licenceKey);
		schuelerAnz = configApplication.countSchueler(schule.getId());
		schuelerInSchuljahr = getSchuelerInSchuljahr(schule,em);
		// The school count is passed so that the school-name check only applies when the database
		// holds more than one school.
		status = checkLicence(licenceKey, server, application,schule,login.getSchulAnzahl(),schuelerAnz,em);
		if (status==null) status = LicenseState.undefiniert;
	}

	/**
	 * Takes server and application freshly from the current request into locals instead of using
	 * the fields set by init. Any state other than OK shows an error and leaves the stored key
	 * unchanged.
	 */
	public void setLicence() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		String server = context.getRequestServerName();
		String application = context.getRequestContextPath().replaceAll("^/", "");
		LicenseState licenceState = checkLicence(licenceKey,server,application,schule,login.getSchulAnzahl(),schuelerAnz,em);
		if (licenceState!=LicenseState.OK) {
			Msg.err("Lizenz ist nicht gültig:",licenceState.toString());
			return;
		}
		LicenseKey newLicence = new LicenseKey(licenceKey);
		// this.licence is still the key parsed in init, so the comparison is between the
		// previously stored licence and the one about to be saved.
		updateLicense(this.licence,newLicence);
		// Lizenz in Config speichern
		Conf.setGlobal("lizenz",licenceKey,login.getUser().getSchule(),"Lizenz-Code");
		// falls kein User existiert nach /config sonst /letto/login weiterleiten
		long anzUser = ((Number)em.createNamedQuery("User.findAnz").getSingleResult()).intValue();
		// Zero users means a fresh installation that goes to the config page; otherwise the user
		// is sent to the login page.
		String path = anzUser==0?"config.jsf":"letto/login.jsf";
		Login.redirect(path);
	}

	// Lizenz aktualisieren
	private void updateLicense(LicenseKey oldLic, LicenseKey newLic)
	{
		// Wenn sich Lizenz geändert hat, dann alle gültigen Schülerlizenzen von dieser Lizenz löschen
		if (       oldLic.getIdLicense()!=newLic.getIdLicense()
				&& oldLic.getLicenceEnd().before(newLic.getLicenceEnd())
		) {
			// Resets only when the licence id differs and the new end date lies strictly after the
			// old one; a new key with the same id, or with an equal or earlier end, keeps the
			// student licences. The school id comes from the new key.
			ConfigApplication.resetStudentLicenses(newLic.getIdSchule(),em,utx);
		}
	}

	/**
	 * Checks run in a fixed order, and the first failing one decides the state: empty key, global
	 * mode on localhost, host among the four IPs, school name when several schools exist, expiry,
	 * and student count. The licensed student number must exceed the counted one: a licence for
	 * 300 with 300 counted students gives zu_viele_Schueler.
	 */
	public static LicenseState checkLicence(String licenceKey, String server, String application, Schule schule, int schulAnzahl, int anzSchueler, EntityManager em) {
		if (licenceKey==null || licenceKey.isEmpty()) return LicenseState.undefiniert;
		LicenseKey licence = new LicenseKey(licenceKey);
		if (licence==null) return LicenseState.undefiniert;
		// In global mode, requests to the host name "localhost" skip the IP, school-name and
		// expiry checks.
		if (ConfigApplication.licenseGlobal && server.equals("localhost")) {
			// bei globaler lizenz muss nur die Schüleranzahl passen
			if (licence.getSchuelerAnz()<=anzSchueler) return LicenseState.zu_viele_Schueler;
			else return LicenseState.OK;
		}
		// IP-Adresse muss passen
		if (!(
			   ( licence.getIp1().equals(server))
			|| ( licence.getIp2().equals(server))
			|| ( licence.getIp3().equals(server))
			|| ( licence.getIp4().equals(server))
		)) return LicenseState.ungueltig;

		// Wenn mehrere Schulen in DB sind → Name der Schule muss passen
		if (schulAnzahl > 1) {
			if (!licence.getSchule().equals(schule.getName())) return LicenseState.ungueltig; // bei mehreren Schulen passen Name und IP-Adresse überein
		}
		// Gültigkeit muss bis heute reichen
		if (licence.getLicenceEnd().before(new Date())) return LicenseState.abgelaufen;
		// Anzahl der Schüler muss passen
		if (licence.getSchuelerAnz()<=anzSchueler) return LicenseState.zu_viele_Schueler;
		return LicenseState.OK;
	}

	// Anzahl der Schüler der Schule innerhalb des aktuellen Schuljahres ermitteln
	private static long getSchuelerInSchuljahr(Schule schule,EntityManager em) {
		// Returns 0 when there is no current school year or it has no name.
		Schuljahr sj = Schuljahr.current(em);
		if (sj==null || sj.getName()==null) return 0;
		// bei Schülern mit mehreren Klasseneinträgen nur einen toleriern
		return em.createQuery("select count(distinct u.id) from User u join u.schuelerKlasses sk join sk.klasse k where k.schuljahr = :sj and u.schule = :schule ",Long.class)
				 .setParameter("sj",sj)
				 .setParameter("schule",schule)
				 .getResultList().get(0);
	}

	// Lizenz über den Lizenz-Check überprüfen
	public void licenseCheck() {
		// Uses the trimmed restKey and fresh student and teacher counts, narrowed to int for the
		// remote call.
		BaseLizenzCheck lizenzCheck = new BaseLizenzCheck(ConfigApplication.restKey.trim());
		long schuelerAnz = configApplication.countSchueler(schule.getId());
		long lehrerAnz = configApplication.countLehrer(schule.getId());
		LizenzCheckSchuleDTO result = lizenzCheck.lizenzCheckSchule(licenceKey,schule.getId(),(int)schuelerAnz,(int)lehrerAnz);
		// status takes whatever state the remote check reports, including failures.
		status = result.getResult();
		// neue Lizenz im licenceKey speichern
		if (result.getLicense() != null && result.getLicense().length() > 0 && !result.getLicense().equals(licenceKey)
			&& result.getResult() == LicenseState.updated) {
			String license = result.getLicense();
			// The field must be set first, because setLicence reads licenceKey; it then re-checks
			// the key locally, saves it and redirects.
			setLicenceKey(license);
			setLicence();
		}
	}

	// alle Lizenzen lesen (Bei bedarf nach Klasse)
	public void loadSchuelerLizenzen() {
		Schuljahr schuljahr = Schuljahr.current(em);
		// A department is required; if a class is also chosen, the query narrows to that class
		// instead of the whole department.
		if (abteilung==null) { Msg.err("Eine Abteilung muss für die Suche ausgewählt sein!",""); return;}
		String sql = "SELECT distinct sk FROM User u join  u.schuelerKlasses sk join sk.klasse k where u.schule = :schule and k.schuljahr =:sj ";
		if (klasse != null) sql+=" and k.id = "+klasse.getId();
		else if (abteilung != null) sql+=" and k.abteilung.id = "+abteilung.getId();
		else sql+=" and k.schuljahr.id = "+schuljahr.getId();
		sql+=" order by k.name, u.nachname, u.vorname";
		// Clears the factory-wide second-level cache so the list reflects rows changed outside
		// this persistence context.
		em.getEntityManagerFactory().getCache().evictAll();
		// The school parameter comes from login.getSchule(), not from the schule field set in
		// init.
		schuelerList = em.createQuery(sql,SchuelerKlasse.class)
						 .setParameter("sj",schuljahr)
						 .setParameter("schule",login.getSchule())
						 .getResultList();
	}

	/**
	 * Returns an empty list when no department is given or no current school year exists;
	 * otherwise returns the department's classes of the current year, sorted by name.
	 */
	private List<Klasse> loadKlassen(Abteilung abteilung) {
		if (abteilung==null) return new ArrayList<>();
		Schuljahr schuljahr = Schuljahr.current(em);
		List<Klasse> klassen;
		if (schuljahr==null || abteilung==null) klassen = new ArrayList<>();
		else klassen = em.createQuery("SELECT k FROM Klasse k where k.schuljahr = :schuljahr and k.abteilung = :abt order by k.name",Klasse.class)
					.setParameter("schuljahr",schuljahr)
					.setParameter("abt",abteilung)
					.getResultList();
		return klassen;
	}

	/**
	 * The idschule and restkey setters do nothing, so values posted back from the page are
	 * dropped; getRestkey always reads the current config value.
	 */
	public String getIdschule() { return schule.getId()+""; }
	public void setRestkey(String restkey) {}
	public String getRestkey() { return Conf.Get("restKey"); }
	public void setIdschule(String idschule) {}

	public EntityManager getEm() {
		return em;
	}

	public UserTransaction getUtx() {
		return utx;
	}

	public Login getLogin() {
		return login;
	}

	public ConfigBean getConf() {
		return conf;
	}

	public ConfigApplication getConfigApplication() {
		return configApplication;
	}

	public LicenseState getStatus() {
		return status;
	}

	public LicenseKey getLicence() {
		return licence;
	}

	public String getLicenceKey() {
		return licenceKey;
	}

	public long getSchuelerInSchuljahr() {
		return schuelerInSchuljahr;
	}

	public Schule getSchule() {
		return schule;
	}

	public String getServer() {
		return server;
	}

	public String getApplication() {
		return application;
	}

	public int getSchuelerAnz() {
		return schuelerAnz;
	}

	public List<SchuelerKlasse> getSchuelerList() {
		return schuelerList;
	}

	public List<SchuelerKlasse> getSelectedSchueler() {
		return selectedSchueler;
	}

	public Abteilung getAbteilung() {
		return abteilung;
	}

	public Klasse getKlasse() {
		return klasse;
	}

	public List<Abteilung> getAbteilungen() {
		return abteilungen;
	}

	public List<Klasse> getKlassen() {
		return klassen;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}

	public void setUtx(UserTransaction utx) {
		this.utx = utx;
	}

	public void setLogin(Login login) {
		this.login = login;
	}

	public void setConf(ConfigBean conf) {
		this.conf = conf;
	}

	public void setConfigApplication(ConfigApplication configApplication) {
		this.configApplication = configApplication;
	}

	public void setStatus(LicenseState status) {
		this.status = status;
	}

	public void setLicence(LicenseKey licence) {
		this.licence = licence;
	}

	public void setLicenceKey(String licenceKey) {
		this.licenceKey = licenceKey;
	}

	public void setSchuelerInSchuljahr(long schuelerInSchuljahr) {
		this.schuelerInSchuljahr = schuelerInSchuljahr;
	}

	public void setSchule(Schule schule) {
		this.schule = schule;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setSchuelerAnz(int schuelerAnz) {
		this.schuelerAnz = schuelerAnz;
	}

	public void setSchuelerList(List<SchuelerKlasse> schuelerList) {
		this.schuelerList = schuelerList;
	}

	public void setSelectedSchueler(List<SchuelerKlasse> selectedSchueler) {
		this.selectedSchueler = selectedSchueler;
	}

	public void setAbteilung(Abteilung abteilung) {
		this.abteilung = abteilung;
	}

	public void setKlasse(Klasse klasse) {
		this.klasse = klasse;
	}

	public void setAbteilungen(List<Abteilung> abteilungen) {
		this.abteilungen = abteilungen;
	}

	public void setKlassen(List<Klasse> klassen) {
		this.klassen = klassen;
	}
}
