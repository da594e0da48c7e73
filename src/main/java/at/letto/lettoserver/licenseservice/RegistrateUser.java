package at.letto.lettoserver.licenseservice;

import at.letto.lettolicense.dto.BpSammlungLizenzInfo;
import at.letto.lettolicense.dto.licensecheck.PayTransferDTO;

import daten.database.LehrerKlasse;
import daten.database.SchuelerKlasse;
import daten.database.User;

import java.util.List;

/**
 * Verwaltung der veredelten Kurse und Lizenzen für Beispielsammlungen
 *
 *		Veredelte User Kurse werden auf einem Server mit einem eigenen Lizenznehmer gestartet.
 *		Veredelter User Kurs: Lizenzen für die gemeinsame Beispielsammlung = Baustein:RealBeispiel
 *		Gibt es Entweder keine Schüler oder für jeden Schüler eine Lizenz, dann kann jederzeit allen Schülern gleichzeitig auf die Beispielsammlung zugegriffen werden.
 *		Werden Schüler ohne eigene Lizenz existieren, darauf wird auf dem eigenen Lizenzserver die Anzahl der gereichten Schülerlizenzen beobachtet
 *		Jede Beispielsammlung kann für eine bestimme Anzahl von Schülern und Tagen gebucht werden.
 *		Werden alle Lizenzen gebucht muss sich ein Schüler ohne Lizenz einloggen können, dann kann der Benutzer mit Lehrerrechten,
 *		einen Schüler für die Lizenzen auswählen.
 *
 *		Veredelte Schüler Kurse werden auf einem Server mit einem eigenen Lizenznehmer gestartet.
 *		Veredelter Schüler Kurs: Lizenz für den eigenen Schüler = Baustein:Schüler
 *		Jeder Schüler-Lizenz-Nehmer benötigt eine Lizenz um den Kurs einmalig zu starten. Er kann jederzeit wieder auf den eigenen Kurs des Servers zugreifen.
 *		Für den Einkauf eines Kurses muss für die Lizenz ein Schüler Benutzername gewählt werden.
 *		Ein Schüler kann sich auch immer mit einem anderen Server damit anmelden.
 *		Schüler kaufen für einen Server und Benutzer
 *
 */
public interface RegistrateUser {

	/**
	 * Liefert eine Lizenzinformation die benötigt wird um einen Bestell-Link zu generieren und dem Benutzer anzuzeigen.
	 * Der Bestente Link erfolgt über buyBpSammlung(...)
	 *
	 * @return	Lizenzinfos ob Kosten pro Zeit und eventuelle Rabattaktionen für diese Beispielsammlung.
	 * 			0 Wenn Die Beispielsammlung aktuell nicht käuflich ist. (Freier Zugang ist möglich!)
	 */
	List<BpSammlungLizenzInfo> getInfoBpSammlung();
	/**
	 * Liefert alle Lizenzinformationen für verschlüsselte Beispielsammlungen, die im Lehrerkurs eingetragen sind.
	 * @param lehrerKurs	Kurs in dem die verschlüsselte Beispielsammlung eingetragen ist.
	 * @return	Lizenzinfos ob Kosten pro Zeit und eventuelle Rabattaktionen für diese Beispielsammlung.
	 */
	List<BpSammlungLizenzInfo> getInfoEncryptedBpSammlung(String lehrerKurs);

	
	/** -------------------------------- User-Funktionen ---------------------------------------------
	 *  Diese Funktionen werden vom Aufrufer initiiert.
	 * -----------------------------------------------------------------------------------------------
	 */
	/**
	 * Bucht eine Beispielsammlung (einen veredelten User Kurs) für den Benutzter eine bestimmte Anzahl von Tagen.
	 * Der Name der Sammlung wird aus kurs.stammkurs mit dem Präfix 'sammlung:' gebildet.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param kurs	Kurs in dem die Beispielsammlung eingetragen ist.
	 * @param tage	Tage für die der Kauf gilt, 0 = unbegrenzt
	 * @param backLink Weiterleitungs-Link nachdem die Zahlung erfolgt ist
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	PayTransferDTO buyBpSammlung(User user, LehrerKlasse kurs, int tage, String backLink);
	/**
	 * Bucht eine verschlüsselte Beispielsammlung (einen veredelten User Kurs) für den Benutzter eine bestimmte Anzahl von Tagen.
	 * Der Name der Sammlung wird aus file.stammpfad mit dem Präfix 'sammlung:' gebildet.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param lehrerKurs	Kurs in dem die verschlüsselte Beispielsammlung eingetragen ist.
	 * @param tage	Tage für die der Kauf gilt, 0 = unbegrenzt
	 * @param backLink Weiterleitungs-Link nachdem die Zahlung erfolgt ist
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	PayTransferDTO buyEncryptedBpSammlung(User user,String lehrerKurs, int tage, String backLink);

	/**
	 * Bucht einen Kurs (einen veredelten Schüler Kurs) für die gesamte Klasse
	 * @param user	Benutzer der die Lizenz kauft
	 * @param klasse	Klasse für die eingekauft werden soll
	 * @param backLink Weiterleitungs-Link nachdem die Zahlung erfolgt ist
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	PayTransferDTO buyStudentLicenceForKlasse(User user, SchuelerKlasse klasse, String backLink);
	
	/**
	 * Bucht einen Kurs (einen veredelten Schüler Kurs) für den Benutzer (Schüler)
	 * @param user	Benutzer der die Lizenz kauft
	 * @param kurs	Kurs der eingekauft werden soll
	 * @param backLink Weiterleitungs-Link nachdem die Zahlung erfolgt ist
	 * @return		Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	PayTransferDTO buyStudentLicenceForKurs(User user, LehrerKlasse kurs, String backLink);
	
	/**
	 * Setzt für den Benutzter (Lehrer) die Lizenzen für den Server des Lehrers auf diejenigen Benutzernamen, die als Liste übergeben werden.
	 * @param einkaeufer	Besitzer der Lizenzen
	 * @param students		Liste der Benutzer, die Lizenzen erhalten
	 * @return				leer, wenn ok, sonst Fehlerbeschreibung
	 */
	String setStudentsForKurs(User einkaeufer, List<User> students, LehrerKlasse kurs);
	
	/**
	 * Setzt für den Benutzter (Lehrer) die Lizenzen für den Server des Lehrers auf diejenigen Benutzernamen, die als Liste übergeben werden.
	 * Falls dadurch eine Nachzahlung notwendig ist, erzeugt das die Zahlungsinformationen dazu
	 * @param einkaeufer	Besitzer der Lizenzen
	 * @param students		Liste der Benutzer, die Lizenzen erhalten
	 * @return				Objekt mit dem Link mit dem über die Zahlung geführt werden kann.
	 */
	PayTransferDTO buyStudentsForKurs(User einkaeufer, List<User> students, LehrerKlasse kurs, String backLink);

	/** -------------------------------- Server-Funktionen ---------------------------------------------
	 *  Die folgenden Funktionen werden vom Server initiiert.
	 *  Sie werden immer dann aufgerufen wenn im Frontend eine Aktion ausgelöst wird,
	 *  die nur Bearbeitet werden kann, wenn für den Benutzer die Lizenzen vorhanden sind.
	 * ------------------------------------------------------------------------------------------------
     */
	/**
	 * Liefert für einen Benutzter (vom Server initiiert) die LizensID's als String, nach der Datenbanklizenz <element>lizenznehmer</element>
	 * @param user	Benutzer für den die Lizenzen ermittelt werden.
	 * @return		Lizenzen
	 */
	String getStudentLicenses(User user);
	
}
