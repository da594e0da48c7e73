package at.letto.lettoserver.licenseservice.impl;

import at.letto.lettolicense.dto.BpSammlungLizenzInfo;
import at.letto.lettolicense.dto.licensecheck.PayTransferDTO;
import at.letto.lettoserver.licenseservice.RegistrateUser;

import daten.database.LehrerKlasse;
import daten.database.SchuelerKlasse;
import daten.database.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Test implementation: no license server is involved. Users, courses, classes and back links are
 * never evaluated, and every buy method returns the same successful transfer.
 */
public class TestRegistrateUser implements RegistrateUser {

	/**
	 * Liefert eine Lizenzinformation die benötigt wird um einen Bestell-Link zu generieren und dem Benutzer anzuzeigen.
	 * @return	Testliste mit einer Lizenzinformation
	 */
	@Override
	public List<BpSammlungLizenzInfo> getInfoBpSammlung() {
		// One fixed entry: costs 10, 100 days, name "Mathematik". The encrypted variant returns
		// the same entry and ignores its argument.
		BpSammlungLizenzInfo i = new BpSammlungLizenzInfo();
		i.setCosts(10);
		i.setTage(100);
		i.setName("Mathematik");
		List<BpSammlungLizenzInfo> erg = new ArrayList<BpSammlungLizenzInfo>();
		erg.add(i);
		return erg;
	}

	/**
	 * Liefert alle Lizenzinformationen für verschlüsselte Beispielsammlungen, die im Lehrerkurs eingetragen sind.
	 * @param licenznehmer	Kurs in dem die verschlüsselte Beispielsammlung eingetragen ist.
	 * @return	Lizenzinfos ob Kosten pro Zeit und eventuelle Rabattaktionen für diese Beispielsammlung.
	 */
	@Override
	public List<BpSammlungLizenzInfo> getInfoEncryptedBpSammlung(String licenznehmer) {
		BpSammlungLizenzInfo i = new BpSammlungLizenzInfo();
		i.setCosts(10);
		i.setTage(100);
		i.setName("Mathematik");
		List<BpSammlungLizenzInfo> erg = new ArrayList<BpSammlungLizenzInfo>();
		erg.add(i);
		return erg;
	}

	
	/**
	 * A new object is built on each call, so a caller may change it without affecting later calls.
	 * Result OK makes callers proceed as if a payment page were ready.
	 */
	private static PayTransferDTO getTestTransferObject() {
		PayTransferDTO pay = new PayTransferDTO();
		pay.setInfo("Test des Umleitens auf Bezahl-Seite");
		// Fixed external page; the backLink is not passed on.
		pay.setLinkPayServer("https://www.orf.at");
		pay.setTransactionId("xxx");
		pay.setResult(PayTransferDTO.RESULT.OK);
		return pay;
	}
	
	
	/**
	 * Bucht eine Beispielsammlung (einen veredelten User Kurs) für den Benutzter für eine bestimmte Anzahl von Tagen.
	 * Der Name der Sammlung wird aus kurs.stammkurs mit dem Präfix 'sammlung:' gebildet.
	 * @param u	Benutzer der die Beispielsammlung kauft
	 * @param kurs	Kurs in dem die Beispielsammlung eingetragen ist.
	 * @param tage	Tage für die der Kauf gilt, 0 = unbegrenzt
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	@Override
	public PayTransferDTO buyBpSammlung(User u, LehrerKlasse kurs, int tage, String backLink) {
		return getTestTransferObject();
	}

	/**
	 * Bucht eine verschlüsselte Beispielsammlung (einen veredelten User Kurs) für den Benutzter eine bestimmte Anzahl von Tagen.
	 * Der Name der Sammlung wird aus file.stammpfad mit dem Präfix 'sammlung:' gebildet.
	 * @param u	Benutzer der die Beispielsammlung kauft
	 * @param stammkurs	Kurs in dem die verschlüsselte Beispielsammlung eingetragen ist.
	 * @param tage	Tage für die der Kauf gilt, 0 = unbegrenzt
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	@Override
	public PayTransferDTO buyEncryptedBpSammlung(User u, String stammkurs, int tage, String backLink) {
		return getTestTransferObject();
	}

	/**
	 * Bucht einen Kurs (einen veredelten Schüler Kurs) für den Benutzer (Schüler)
	 * @param u	Benutzer der die Lizenz kauft
	 * @param kurs	Kurs der eingekauft werden soll
	 * @param backLink Adresse nach der die Zahlung erfolgt ist.
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	@Override
	public PayTransferDTO buyStudentLicenceForKurs(User u, LehrerKlasse kurs, String backLink) {
		return getTestTransferObject();
	}

	/**
	 * Bucht einen Kurs (einen veredelten Schüler Kurs) für die gesamte Klasse
	 * @param u	Benutzer der die Lizenz kauft
	 * @param klasse	Klasse für die eingekauft werden soll
	 * @param backLink Adresse nach der die Zahlung erfolgt ist.
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	@Override
	public PayTransferDTO buyStudentLicenceForKlasse(User u, SchuelerKlasse klasse, String backLink) {
		return getTestTransferObject();
	}

	/**
	 * Setzt für den Benutzter (Lehrer) die Lizenzen für den Server des Lehrers auf diejenigen Benutzernamen, die als Liste übergeben werden.
	 * @param einkaeufer	Besitzer der Lizenzen
	 * @param users		Liste der Benutzer, die Lizenzen erhalten
	 * @return				Meldung über die Anzahl der eingebuchten Studenten
	 */
	@Override
	public String setStudentsForKurs(User einkaeufer, List<User> users, LehrerKlasse kurs) {
		// Only the list size is used: an empty list gives "0 Studenten wurden eingebucht.", and a
		// null list throws a NullPointerException.
		return users.size()+" Studenten wurden eingebucht.";
	}

	/**
	 * Setzt für den Benutzter (Lehrer) die Lizenzen für den Server des Lehrers auf diejenigen Benutzernamen, die als Liste übergeben werden.
	 * Falls dadurch eine Nachzahlung notwendig ist, erzeugt das die Zahlungsinformationen dazu
	 * @param einkaeufer	Besitzer der Lizenzen
	 * @param users		Liste der Benutzer, die Lizenzen erhalten
	 * @return				Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	@Override
	public PayTransferDTO buyStudentsForKurs(User einkaeufer, List<User> users, LehrerKlasse kurs, String backLink) {
		return getTestTransferObject();
	}

	/**
	 * Liefert für einen Benutzter (vom Server initeriert) die LizensID's als String, nach der Datenbanklizenz <element>lizenznehmer</element>
	 * @param u	Benutzer für den die Lizenzen ermittelt werden.
	 * @return		Lizenzen
	 */
	@Override
	public String getStudentLicenses(User u) {
		// Empty string for every user: no licenses are ever reported.
		return "";
	}


}
