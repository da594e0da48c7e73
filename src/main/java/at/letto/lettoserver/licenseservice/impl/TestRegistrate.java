package at.letto.lettoserver.licenseservice.impl;

import at.letto.lettoserver.licenseservice.Registrate;

import daten.database.LehrerKlasse;
import daten.database.User;

/**
 * Test implementation that contacts no license server and ignores every argument.
 */
public class TestRegistrate implements Registrate {
	/**
	 * Bucht eine Beispiesammlung für eine bestimmte Anzahl von Tagen.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param beispielsammlung	Beispielsammlung, die gekauft wird
	 * @param tage	Tage für die der Kauf gilt, 0 = unbegrenzt
	 * @param preis Preis pro Teilnehmer und Tag
	 * @return		leerer String OK, sonst Fehlermeldung
	 */
	@Override
	public String registateBpSammlung(User user, LehrerKlasse beispielsammlung, int tage, double preis) {
		// Returns null rather than an empty string or a message, so callers that use the result as
		// a String need a null check.
		return null;
	}
	
	/**
	 * Erzeugt für den Benutzer einen Kauf, einen Schlüssel für die Beispielsammlung auf dem Lizenz-Server um die verschlüsselte
	 * Beispielsammlung freizuschalten und einen Zugriff auf die Beispielsammlung.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param idBeispielsammlung	Beispielsammlung, die gekauft wird
	 * @param name	Name der Beispielsammlung
	 * @return	Schlüssel zum Freischalten und Zugriff oder Fehlermeldung
	 * 			Format name:[Name details Beispielsammlung];key[Schlüssel für Beispielsammlung];[innerhalb der Beispielsammlung]sammlung[ZugriffsID der Beispielsammlung]
	 */
	@Override
	public String createKeyBpSammlung(User user, LehrerKlasse idBeispielsammlung, String name) {
		// Fixed reply in the "name:...;key:..." form with no sammlung part, whatever is passed in.
		return "name:SRDP-Mathe;key:LeTTo";
	}
	
	/**
	 * Erzeugt für den Benutzer von einem bestehenden Kauf, einen Schlüssel für die Beispielsammlung auf dem Lizenz-Server um die verschlüsselte
	 * Beispielsammlung freizuschalten und einen Zugriff auf die Beispielsammlung.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param name	Name der verschlüsselten Beispielsammlung
	 * @return	Schlüssel zum Freischalten und Zugriff oder Fehlermeldung
	 * 			Format key[Schlüssel für Beispielsammlung];[innerhalb der Beispielsammlung]sammlung[ZugriffsID der Beispielsammlung]
	 */
	@Override
	public String getKeyBpSammlung(User user, String name) {
		// The same fixed key reply for every user and name.
		return "key:LeTTo";
	}
			
	/**
	 * Bucht einen Kurs für eine bestimmte Anzahl von Schülern.
	 * Ein allfälliger Preis wird in der LehrerKlasse angeführt.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param kurs Kurs der gebucht wird
	 * @return		leerer String OK, sonst Fehlermeldung
	 */
	@Override
	public String registateKurs(User user, LehrerKlasse kurs) {
		return null;
	}



}
