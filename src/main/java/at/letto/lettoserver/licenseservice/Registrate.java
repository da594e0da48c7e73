package at.letto.lettoserver.licenseservice;

import daten.database.LehrerKlasse;
import daten.database.User;

/**
 * Contract for booking example collections and courses on the license server. Results are plain
 * strings: for the registrate methods an empty string means OK and any other text is an error
 * message. The key methods return either the key string in the documented format or an error
 * message, so callers must tell the two apart by their content.
 */
public interface Registrate {
	/**
	 * Bucht eine Beispiesammlung für eine bestimmte Anzahl von Tagen.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param beispielsammlung	Beispielsammlung, die gekauft wird
	 * @param tage	Tage für die der Kauf gilt, 0 = unbegrenzt
	 * @param preis Preis pro Teilnehmer und Tag
	 * @return		leerer String OK, sonst Fehlermeldung
	 */
	String registateBpSammlung(User user, LehrerKlasse beispielsammlung, int tage, double preis);
	/**
	 * Erzeugt für den Benutzer einen Kauf, einen Schlüssel für die Beispielsammlung auf dem Lizenz-Server um die verschlüsselte
	 * Beispielsammlung freizuschalten und einen Zugriff auf die Beispielsammlung.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param beispielsammlung	Beispielsammlung, die gekauft wird
	 * @param name	Name der Beispielsammlung
	 * @return	Schlüssel zum Freischalten und Zugriff oder Fehlermeldung
	 * 			Format name:[Name details Beispielsammlung];key[Schlüssel für Beispielsammlung];[innerhalb der Beispielsammlung]sammlung[ZugriffsID der Beispielsammlung]
	 */
	String createKeyBpSammlung(User user, LehrerKlasse beispielsammlung, String name);
	/**
	 * Erzeugt für den Benutzer von einem bestehenden Kauf, einen Schlüssel für die Beispielsammlung auf dem Lizenz-Server um die verschlüsselte
	 * Beispielsammlung freizuschalten und einen Zugriff auf die Beispielsammlung.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param name	Name der verschlüsselten Beispielsammlung
	 * @return	Schlüssel zum Freischalten und Zugriff oder Fehlermeldung
	 * 			Format key[Schlüssel für Beispielsammlung];[innerhalb der Beispielsammlung]sammlung[ZugriffsID der Beispielsammlung]
	 */
	String getKeyBpSammlung(User user, String name);
	
	/**
	 * Bucht einen Kurs für eine bestimmte Anzahl von Schülern.
	 * Ein allfälliger Preis wird in der LehrerKlasse angeführt.
	 * @param user	Benutzer der die Beispielsammlung kauft
	 * @param kurs Kurs der gebucht wird
	 * @return		leerer String OK, sonst Fehlermeldung
	 */
	String registateKurs(User user, LehrerKlasse kurs);

}
