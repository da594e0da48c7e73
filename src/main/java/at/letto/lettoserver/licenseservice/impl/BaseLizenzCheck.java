package at.letto.lettoserver.licenseservice.impl;

import at.letto.dto.RestStatus;
import at.letto.lettolicense.dto.LicenseState;
import at.letto.lettolicense.dto.licensecheck.GetServerRestKeyResponseDTO;
import at.letto.lettolicense.dto.licensecheck.LettoServerDTO;
import at.letto.lettolicense.dto.licensecheck.LicenseCheckSchuleRequestDTO;
import at.letto.lettolicense.dto.licensecheck.LicenseCheckSchuleResponseDTO;
import at.letto.lettolicense.dto.licensecheck.LizenzCheckSchuleDTO;
import at.letto.lettolicense.dto.licensecheck.SchuleLizenzDTO;
import at.letto.lettolicense.dto.licensecheck.ServerLizenzenDTO;
import at.letto.service.RestParameter;
import at.letto.service.rest.RestClient;
import at.letto.tools.ENCRYPT;
import at.letto.tools.LicenseKey;
import at.letto.tools.ServerStatus;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import letto.Conf;
import letto.Log;

/**
 * Verwaltungsklasse für Lizenzen.
 * Die Kommunikation mit dem Lizenzserver erfolgt über den Restkey.
 */
public class BaseLizenzCheck {
	
	/**
	 * Can change after construction: it is filled from the configuration when empty and
	 * overwritten by getRestKey and getServerInfo.
	 */
	private String restkey;
	
	/**
	 * Konstruktor für einen bestimmten Restkey
	 * @param restKey	gespeicherter Restkey
	 */
	public BaseLizenzCheck(String restKey) {
		// A null argument throws a NullPointerException; an empty one is allowed and replaced on
		// the first license check.
		this.restkey = restKey.trim();
	}
	
	/**
	 * Führt den Lizenzcheck für die Schule mit der spezifizierten Lizenz durch.
	 * 
	 * @param licence		Die spezifizierte Lizenz
	 * @param idSchule		ID der Schule im eigenen LeTTo.
	 * @param schuelerAnz	Anzahl der Schüler zum Lizenzcheck
	 * @param lehrerAnz		Anzahl der Lehrer zum Lizenzcheck
	 * @return				Lizenz-Check
	 */
	public LizenzCheckSchuleDTO lizenzCheckSchule(String licence, int idSchule, int schuelerAnz, int lehrerAnz) {
		try {
			// An empty key is replaced by the decrypted configuration value "restKey" and kept for
			// later calls.
			if (this.restkey.trim().length()==0) this.restkey = ENCRYPT.dec(Conf.Get("restKey"));
			LicenseKey license = new LicenseKey(licence);
			// A key that LicenseKey rejects is repaired with setOk(), and that repaired string is
			// what gets sent and returned.
			if (!license.isOk()) {
				license.setOk();
				licence = license.getKey();
			}
			LicenseCheckSchuleRequestDTO requestDTO = 
				new LicenseCheckSchuleRequestDTO(this.restkey, licence, 
						ServerStatus.getBetriebssystem(),ServerStatus.getJavaVersion(),ServerStatus.getServerVersion(),Conf.getRevision(),
						idSchule,schuelerAnz,lehrerAnz);
			Client client = RestClient.getRestClient();
			Response response = null;
			response = client
				.target(RestParameter.getRestURILizenzserver() + "/letto/licensecheckschule")
				.request(MediaType.APPLICATION_JSON)
				.post(Entity.entity(requestDTO, MediaType.APPLICATION_JSON));
			try {
				LicenseCheckSchuleResponseDTO ret = response.readEntity(LicenseCheckSchuleResponseDTO.class);
				// Only the state "updated" replaces the key that was sent; every other state
				// returns the key as sent.
				if (ret.getResult() == LicenseState.updated) {
					// geänderte Lizenz vom Lizenzserver übernehmen
					license = new LicenseKey(ret.getLicenseKey());
					licence = ret.getLicenseKey();
				}
				client.close();
				return new LizenzCheckSchuleDTO(ret.getResult(),licence);
			}catch (Exception e) {
				client.close();
			} 
		} catch (Exception e) {
			System.out.println("LIZENCHECK-FEHLER pre");
			e.printStackTrace();
			System.out.println("LIZENCHECK-FEHLER post");
		}
		// Network or parsing failures give connectionerror together with the key as it stood at
		// that moment, which may already be the repaired form.
		return new LizenzCheckSchuleDTO(LicenseState.connectionerror, licence);
	}
	
	/**
	 * Ermittelt aus den Anzahlen die Gesamtliste
	 * @return Anzahl-String
	 */
	private String calcSchulerLehrerAnzahl(Map<Integer, Long> schuelerAnz, Map<Integer, Long> lehrerAnz) {
		// Merges per-school counts into "id:students:teachers" entries joined by ';'. A school
		// present in only one map gets 0 for the other count. Example: students {1:30, 2:5} and
		// teachers {1:3} give "1:30:3;2:5:0", in Hashtable iteration order. A null map counts as
		// empty, so two null maps give "". A null count throws on unboxing.
		Hashtable<Integer,long[]> anzahl = new Hashtable<Integer,long[]>();
		if (schuelerAnz != null) {
			for (Integer idSchule : schuelerAnz.keySet()) {
				long[] schule = {0,0};
				if (anzahl.containsKey(idSchule)) {
					schule = anzahl.get(idSchule);
				} else {
					anzahl.put(idSchule, schule);
				}
				schule[0] = schuelerAnz.get(idSchule);
			}
		}
		if (lehrerAnz != null) {
			for (Integer idSchule : lehrerAnz.keySet()) {
				long[] schule = {0,0};
				if (anzahl.containsKey(idSchule)) {
					schule = anzahl.get(idSchule);
				} else {
					anzahl.put(idSchule, schule);
				}
				schule[1] = lehrerAnz.get(idSchule);
			}
		}
		String ret = "";
		for (Integer idSchule : anzahl.keySet()) {
			ret += (ret.length()>0?";":"")+idSchule+":"+anzahl.get(idSchule)[0]+":"+anzahl.get(idSchule)[1];
		}
		return ret;
	}
	
	/**
	 * Fordert auf dem Lizenzenserver einen Restkey an.
	 * Ohne Restkey funktioniert kein LizenzCheck, sowie keine Schul-Registrierung!
	 * @param ip1		Lizenznehmer IP-Adresse 1 ( extern IP )
	 * @param ip2		Lizenznehmer IP-Adresse 2 ( intern IP )
	 * @param domain1	Lizenznehmer Domäne 1 ( xyz.schule.at )
	 * @param domain2	Lizenznehmer Domäne 2 ( www.xyz.schule.at )
	 * @param info		zum speichern von individuellen Daten des Lizenznehmers meist Kundennummer o.ä.
	 * @return Antwort des Lizenzservers mit dem Restkey bzw. Verbindungsfehler
	 */
	public GetServerRestKeyResponseDTO getRestKey(String ip1, String ip2, String domain1, String domain2, String info) {
		String msg = "";
		try {
			// A fixed request text takes the place of the restkey, and the school counts are
			// empty.
			LettoServerDTO server = 
				new LettoServerDTO("PLEASE GIVE ME A CORRECT REST-KEY FOR MY SERVER",ip1, ip2, domain1, domain2, 
						ServerStatus.getBetriebssystem(),ServerStatus.getJavaVersion(),ServerStatus.getServerVersion(),Conf.getRevision(),
						info,calcSchulerLehrerAnzahl(null, null),"");
			Client client = RestClient.getRestClient();
			Response response = null;
			response = client
				.target(RestParameter.getRestURILizenzserver() + "/letto/getserverrestkey")
				.request(MediaType.APPLICATION_JSON)
				.post(Entity.entity(server, MediaType.APPLICATION_JSON));
			try {
				GetServerRestKeyResponseDTO ret = response.readEntity(GetServerRestKeyResponseDTO.class);
				// The key from the reply replaces the stored one without any check.
				restkey = ret.getRestkey();
				client.close();
				return ret;
			}catch (Exception e) {
				client.close();
			} 
		} catch (Exception e) {
			msg = Log.getExceptionMessage(e);
		}
		// msg stays empty when only reading the reply failed.
		return new GetServerRestKeyResponseDTO(msg, GetServerRestKeyResponseDTO.RESULT.CONNECTIONERROR);
	}
	
	/**
	 * Liefert die bekannten Server-Informationen des Servers mit der spezifizierten Restkey-Nummer.
	 * @return	Die Informationen OHNE die Schulen, bzw. null falls Verbindungsfehler
	 */
	public LettoServerDTO getServerInfo() {
		// Without a key no request is sent. The returned DTO is non-null, which separates "no key"
		// from a connection error (null).
		if (restkey == null || restkey.length() == 0) return new LettoServerDTO("", "kein Restkey Definiert");
		try {
			Client client = RestClient.getRestClient();
			Response response = null;
			try {
				response = client
					.target(RestParameter.getRestURILizenzserver() + "/letto/getserverinfo")
					.request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(restkey, MediaType.APPLICATION_JSON));
				LettoServerDTO ret = response.readEntity(LettoServerDTO.class);
				// The stored key is overwritten with the key from the reply.
				restkey = ret.getRestkey();
				client.close();
				return ret;
			}catch (Exception e) {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * Testet ob der Restkey Gültig ist
	 * @return	true, falls LeTTo OK, false falls Lizenzserver nicht gefunden bzw. Restkey ungültig
	 */
	public boolean pingRestKey() {
		LettoServerDTO server = getServerInfo();
		// False for a connection error and for a reply with an empty key, which includes the "no
		// key" DTO.
		if (server != null && server.getRestkey().length()>0) {
			return server.getRestkey().equals(restkey);
		} else {
			return false;
		}
	}
	
	/**
	 * Erzeugen oder Aktualisieren der Serverinformationen des Servers mit der spezifizierten Restkey-Nummer.
	 * @param ip1		Lizenznehmer IP-Adresse 1 ( extern IP )
	 * @param ip2		Lizenznehmer IP-Adresse 2 ( intern IP )
	 * @param domain1	Lizenznehmer Domäne 1 ( xyz.schule.at )
	 * @param domain2	Lizenznehmer Domäne 2 ( www.xyz.schule.at )
	 * @param info		zum speichern von individuellen Daten des Lizenznehmers meist Kundennummer o.ä.
	 * @param schuelerAnz	Anzahl der Schüler zum Lizenzcheck
	 * @param lehrerAnz		Anzahl der Lehrer zum Lizenzcheck
	 * @return		true wenn OK sonst false
	 */
	public boolean updateServerInfo(String ip1, String ip2, String domain1, String domain2, String info, Map<Integer, Long> schuelerAnz, Map<Integer, Long> lehrerAnz) {
		// Builds the full server record from scratch, including addresses and info.
		try {
			LettoServerDTO server = 
				new LettoServerDTO(restkey,ip1, ip2, domain1, domain2, 
						ServerStatus.getBetriebssystem(),ServerStatus.getJavaVersion(),ServerStatus.getServerVersion(),Conf.getRevision(),
						info,calcSchulerLehrerAnzahl(schuelerAnz, lehrerAnz),"");
			Client client = RestClient.getRestClient();
			Response response = null;
			try {
				response = client
						.target(RestParameter.getRestURILizenzserver() + "/letto/updateserverinfo")
						.request(MediaType.APPLICATION_JSON)
						.post(Entity.entity(server, MediaType.APPLICATION_JSON));
				Boolean ret = response.readEntity(Boolean.class);;
				client.close();
				return ret;
			}catch (Exception e) {
				client.close();
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * Aktualisieren der Anzahl der Benutzer
	 * @param schuelerAnz	Anzahl der Schüler zum Lizenzcheck
	 * @param lehrerAnz		Anzahl der Lehrer zum Lizenzcheck
	 * @return		true wenn OK sonst false
	 */
	public boolean updateServerInfo(Map<Integer, Long> schuelerAnz, Map<Integer, Long> lehrerAnz) {
		// Starts from the record stored on the server, so addresses and info are kept. Only the
		// counts and version fields are refreshed. Returns false if the record cannot be fetched.
		LettoServerDTO server = getServerInfo();
		if (server == null) return false;
		server.setAnzahlSL(calcSchulerLehrerAnzahl(schuelerAnz, lehrerAnz));
		// Hier werden auch die version und Betriebssytem gleich aktualisiert
		server.setBetriebssystem(ServerStatus.getBetriebssystem());
		server.setJavaVersion   (ServerStatus.getJavaVersion());
		server.setJeeserver     (ServerStatus.getServerVersion());
		server.setLettoRevision( Conf.getRevision() );
		return updateServerInfo(server);
	}
	/**
	 * Überträgt die Serverinformationen an den Lizenzserver
	 * @param server	Serverinformationen
	 * @return		true wenn OK sonst false
	 */
	private boolean updateServerInfo(LettoServerDTO server) {
		try {
			Client client = RestClient.getRestClient();
			Response response = null;
			try {
				response = client
						.target(RestParameter.getRestURILizenzserver() + "/letto/updateserverinfo")
						.request(MediaType.APPLICATION_JSON)
						.post(Entity.entity(server, MediaType.APPLICATION_JSON));
				Boolean ret = response.readEntity(Boolean.class);;
				client.close();
				return ret;
			}catch (Exception e) {
				client.close();
			}
		} catch (Exception e) {}
		return false;
	}
	
	/**
	 * Liefert die Schullizenzen des Servers vom Lizenzserver.
	 * @return	Liefert eine Liste der Schullizenzen bzw. null wenn die Abfrage nicht möglich ist
	 */
	public List<SchuleLizenzDTO> getSchullizenzen() {
		try {
			Client client = RestClient.getRestClient();
			Response response = null;
				response = client
						.target(RestParameter.getRestURILizenzserver() + "/letto/getschullizenzen")
						.request(MediaType.APPLICATION_JSON)
						.post(Entity.entity(restkey, MediaType.APPLICATION_JSON));
				try {
					ServerLizenzenDTO slDTO = response.readEntity(ServerLizenzenDTO.class);;
					client.close();
					// A non-OK status is reported as null, the same as a connection failure.
					if (!slDTO.getReststatus().getReststatus().equals(RestStatus.OK))
						return null;
					return slDTO.getSchulen();
				}catch (Exception e) {
					client.close();
				}
		} catch (Exception e) {}
		return null;
	}
	
	public String getRestkey() {
		return restkey;
	}
	
}
