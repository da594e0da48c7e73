/*
 * Per-student subscription licence, turned into seven semicolon-separated fields and encrypted
 * with ENCRYPT into a key string. getKey and load are inverses that rely on the same field
 * positions. loadLicences and loadLicence split a stored string into several keys and turn each
 * into a LicenceStudent or into a Subscription of a user, while payLicence creates the key for a
 * new subscription.
 */
package letto.login;

import at.letto.tools.ENCRYPT;
import at.letto.tools.LicenseKey;

import daten.database.LehrerKlasse;
import daten.database.Subscription;
import daten.database.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

public class LicenceStudent  {

	private String  lizenzNummer = "";
	private String	zahlungsInfo = "";
	private Date	von;
	private Date	bis;
	private int		idThema;
	private int		idUser;
	private String	beispielsammlungen = "";

	public static SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

	public String toString() {
		// Field order is lizenzNummer, zahlungsInfo, von, bis, idThema, idUser,
		// beispielsammlungen, with dates formatted by LicenseKey.df; load reads them back by these
		// positions.
		return lizenzNummer+";"+zahlungsInfo+";"+LicenseKey.df.format(von)+";"+LicenseKey.df.format(bis)+";"+idThema+";"+idUser+";"+beispielsammlungen;
	}

	// key bilden
	public String getKey() {
		return ENCRYPT.enc(toString());
	}

	// aus key verarbeiten
	public void load(String key) {
		if (key==null || key.isEmpty()) return;
		// Fields 0 and 1 are read without a guard; each later field sits in its own try, so a
		// missing or unparsable field keeps its current value, such as null dates or id 0 on a new
		// object.
		String[] info = ENCRYPT.dec(key).split(";");
		lizenzNummer   = info[0];
		zahlungsInfo   = info[1];
		try {von = LicenseKey.df.parse(info[2]);} catch (Exception e) {}
		try {bis = LicenseKey.df.parse(info[3]);} catch (Exception e) {}
		try { idThema = Integer.parseInt(info[4]); }catch (Exception e) {}
		try { idUser = Integer.parseInt(info[5]); }catch (Exception e) {}
		try { beispielsammlungen = info[6]; }catch (Exception e) {}
	}

	// aus String mehrere licences verarbeiten (mit ; getrennt)
	public static List<LicenceStudent> loadLicences(String stordedKey) {
		List<LicenceStudent> licences = new ArrayList<>();
		// Every part becomes an entry, even an empty one: "a;;b" yields three objects, the middle
		// keeping its defaults because load returns on an empty key.
		for (String key : stordedKey.split(";")) {
			LicenceStudent l = new LicenceStudent();
			l.load(key);
			licences.add(l);
		}
		return licences;
	}

	/**
	 * Returns "" when the user already has a subscription whose Thema id equals the course id.
	 * Otherwise it builds a key with lizenzNummer "1", a start of now and an end tage days later;
	 * a betrag of 0 or less is recorded as a free subscription.
	 */
	public static String payLicence(User u, LehrerKlasse kurs, double betrag, int tage) {
		boolean found = false;
		for (Subscription s : u.getSubscription()) {
			if (s.getThema().getId() == kurs.getId()) {
				// Diese Subscription existiert schon → ignorieren
				found=true;
				return "";
			}
			s.setUser(u);
		}
		if (!found) {
			// Lizenz-Key für das neue Abo erzeugen
			LicenceStudent lic = new LicenceStudent();
			lic.setLizenzNummer("1");
			if (betrag <= 0) lic.setZahlungsInfo("kostenloses Abo für " + tage + " Tage");
			else lic.setZahlungsInfo("PAYPAL: Abo um " + betrag + "€ für "+tage+" Tage");
			lic.von = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(lic.von);
			// Adding days through Calendar carries over month and year boundaries, so 30 days
			// always end 30 calendar days after the start.
			cal.add(Calendar.DAY_OF_MONTH,tage);
			Date bis = cal.getTime();
			lic.bis = bis;
			lic.idUser = u.getId();
			lic.idThema = kurs.getId();
			return lic.getKey();
		}
		return "";
	}

	public static String getAllLicenceKeysFromRest(User u) {
		return "";
	}

	// Subscriptions für Eingeloggten User auf Basis des Keys generieren
	public static void loadLicence(String licenceKey, User u, EntityManager em) {
		// Subscriptions are cleared in both branches, so the key string fully replaces the user's
		// set; each part is linked to the user on both sides.
		if (licenceKey==null || licenceKey.isEmpty()) { u.getSubscription().clear(); return;}
		// LicenceKeys bilden
		u.getSubscription().clear();
		for (String key: licenceKey.split(";")) {
			LicenceStudent l = new LicenceStudent();
			l.load(key);
			Subscription subscription = Subscription.loadSubscription(l,em);
			u.getSubscription().add(subscription);
			subscription.setUser(u);
		}
	}

	public String getLizenzNummer() {
		return lizenzNummer;
	}

	public String getZahlungsInfo() {
		return zahlungsInfo;
	}

	public Date getVon() {
		return von;
	}

	public Date getBis() {
		return bis;
	}

	public int getIdThema() {
		return idThema;
	}

	public int getIdUser() {
		return idUser;
	}

	public String getBeispielsammlungen() {
		return beispielsammlungen;
	}

	public void setLizenzNummer(String lizenzNummer) {
		this.lizenzNummer = lizenzNummer;
	}

	public void setZahlungsInfo(String zahlungsInfo) {
		this.zahlungsInfo = zahlungsInfo;
	}

	public void setVon(Date von) {
		this.von = von;
	}

	public void setBis(Date bis) {
		this.bis = bis;
	}

	public void setIdThema(int idThema) {
		this.idThema = idThema;
	}

	public void setIdUser(int idUser) {
		this.idUser = idUser;
	}

	public void setBeispielsammlungen(String beispielsammlungen) {
		this.beispielsammlungen = beispielsammlungen;
	}
}
