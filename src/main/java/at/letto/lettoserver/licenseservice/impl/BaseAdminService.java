package at.letto.lettoserver.licenseservice.impl;

import at.letto.dto.RestStatus;
import at.letto.lettolicense.dto.data.PersonDTO;
import at.letto.lettolicense.dto.letto.LehrerKlasseDTOL;
import at.letto.lettolicense.dto.letto.LettoUserDTOL;
import at.letto.lettolicense.dto.letto.MitarbeiterDTOL;
import at.letto.lettolicense.dto.letto.SchuleDTOL;
import at.letto.service.RestParameter;
import at.letto.service.rest.RestClient;

import daten.database.LehrerKlasse;
import daten.database.Schule;
import daten.database.User;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class BaseAdminService {

	public String restKey = "";

	public BaseAdminService(String restKey) {
		// The key is trimmed once here and sent with every request; a null argument throws a
		// NullPointerException.
		this.restKey = restKey.trim();
	}

	/**
	 * Liefert die LeTTo-Schule in einem RestDTO-Objekt von Empfangen.
	 * @param schuleParameter Reine Parameter-Informationen mit denen eine neue Schule auf dem Lizenzserver eingetragen wird oder vorhandene Werte gelöscht werden.
	 * @return Schule DTO
	 */
	public SchuleDTOL getSchule(Schule schuleParameter, boolean setparameter) {
		try {
			SchuleDTOL schule = new SchuleDTOL();
			schule.setRestkey(restKey);
			schule.getSchuleDTO().setIdschuleletto(schuleParameter.getId());
			schule.setCreate(setparameter);

			if (setparameter) {
				MitarbeiterDTOL ansprechpartner = new MitarbeiterDTOL();
				ansprechpartner.setPersonDTO(new PersonDTO());
				ansprechpartner.getPersonDTO().setNachname(schuleParameter.getAnsprechpartner());
				ansprechpartner.getPersonDTO().setEmail(schuleParameter.getEmail());
				ansprechpartner.getPersonDTO().setTelefon(schuleParameter.getTelefon());
				// The director becomes a second contact only if the name is non-empty and differs
				// from the contact person, ignoring case and surrounding blanks. Director and
				// contact names must not be null, or the outer catch turns the exception into
				// NOCONNECTION.
				if (schuleParameter.getDirektor().trim().length()>0 && !schuleParameter.getDirektor().trim().equalsIgnoreCase(schuleParameter.getAnsprechpartner().trim())) {
					MitarbeiterDTOL direktor = new MitarbeiterDTOL();
					direktor.setPersonDTO(new PersonDTO());
					direktor.getMitarbeiterDTO().setPosition("Direktor");
					direktor.getPersonDTO().setNachname(schuleParameter.getDirektor().trim());
					schule.setMitarbeiterList(new MitarbeiterDTOL[2]);
					schule.getMitarbeiterList()[0] = ansprechpartner;
					schule.getMitarbeiterList()[1] = direktor;
				} else {
					// If both names match, the single contact is marked Direktor. Two empty names
					// also match, so the contact is marked Direktor in that case too.
					if (schuleParameter.getDirektor().trim().equalsIgnoreCase(schuleParameter.getAnsprechpartner().trim())) {
						ansprechpartner.getMitarbeiterDTO().setPosition("Direktor");
					}
					schule.setMitarbeiterList(new MitarbeiterDTOL[1]);
					schule.getMitarbeiterList()[0] = ansprechpartner;
				}
				schule.getSchuleDTO().setSchulname(schuleParameter.getName());
				schule.getSchuleDTO().setSchulkennzahl(schuleParameter.getSchulkennzahl());
				schule.getSchuleDTO().setTelefon(schuleParameter.getTelefon());
				schule.getSchuleDTO().setHomepage("");
				schule.getSchuleDTO().setLettourl(schuleParameter.getWeb());
				// Fixed start values for a newly created school: 10 students, 1 teacher, no
				// license dates and all feature flags off.
				schule.getSchuleDTO().setSchueleranzahl(10);
				schule.getSchuleDTO().setDemolizenzdatum("");
				schule.getSchuleDTO().setLizenzdatum("");
				schule.getSchuleDTO().setLehreranzahl(1);
				schule.getSchuleDTO().setExternalusers(false);
				schule.getSchuleDTO().setPayingstudents(false);
				schule.getSchuleDTO().setEncodepossible(false);
				schule.setCurrentLicense("");
			}
			
			// um die Schule vom Lizenzserver zu erhalten wird schule.getSchuleDTO().setIdschuleletto hinzugefügt
			Client client = RestClient.getRestClient();
			Response response = null;
			response = client
				.target(RestParameter.getRestURILizenzserver() + "/letto/getschule")
				.request(MediaType.APPLICATION_JSON)
				.post(Entity.entity(schule, MediaType.APPLICATION_JSON));
			// If the reply cannot be read as SchuleDTOL, the code falls through, closes the client
			// and returns the NOCONNECTION result below.
			try {
				SchuleDTOL ret = response.readEntity(SchuleDTOL.class);
				client.close();
				return ret;
			}catch (Exception e) {} 
			client.close();
		} catch (Exception e) {}
		// Every failure ends here, whether it is the network, parsing, or a null field in
		// schuleParameter. Callers only see NOCONNECTION, never the cause.
		SchuleDTOL ret = new SchuleDTOL();
		ret.setReststatus(RestStatus.NOCONNECTION, "Verbindung mit dem Lizenzserver nicht herstellbar!");
		return ret;
	}
	/**
	 * Schreibt die DTO LeTTo-Schule auf den Lizenzserver.
	 * @param schuleDTOL Daten der Schule
	 */
	public SchuleDTOL updateSchule(SchuleDTOL schuleDTOL) {
		try {
			schuleDTOL.setRestkey(restKey);
			Client client = RestClient.getRestClient();
			Response response = client
				.target(RestParameter.getRestURILizenzserver() + "/letto/updateschule")
				.request(MediaType.APPLICATION_JSON)
				.post(Entity.entity(schuleDTOL, MediaType.APPLICATION_JSON));
			try {
				schuleDTOL = response.readEntity(SchuleDTOL.class);
				client.close();
				return schuleDTOL;
			}catch (Exception e) {
				client.close();
			}
		}catch (Exception e) {}
		// On failure the caller's own object is returned, with its restkey already overwritten and
		// marked NOCONNECTION.
		schuleDTOL.setReststatus(RestStatus.NOCONNECTION, "Verbindung mit dem Lizenzserver nicht herstellbar!");
		return schuleDTOL;
	}

	/**
	 * Liefert derzeit immer ein User-DTO mit dem Status NOCONNECTION.
	 * @param userParameter Reine Parameter-Informationen mit denen ein neuer User auf dem Lizenzserver eingetragen wird oder vorhandene Werte gelöscht werden.
	 * @return User DTO
	 */
	public LettoUserDTOL getUser(User userParameter, boolean setparameter) {
		// Arguments are ignored; no request is made.
		LettoUserDTOL ret = new LettoUserDTOL();
		ret.setReststatus(RestStatus.NOCONNECTION, "Verbindung mit dem Lizenzserver nicht herstellbar!");
		return ret;
	}
	/**
	 * Schreiben des LeTTo-Users auf den Lizenzserver, liefert derzeit immer null.
	 * @param userDTOL Daten des Users
	 */
	public LettoUserDTOL updateUser(LettoUserDTOL userDTOL) {
		return null;
	}

	/**
	 * Abfrage des LeTTo-Lehrer-Kurses vom Lizenzserver, liefert derzeit immer null.
	 * @param lehrerKlasse Reine Parameter-Informationen mit denen ein neuer Lehrer-Kurs auf dem Lizenzserver eingetragen wird oder vorhandene Werte gelöscht werden.
	 * @return Lehrer-Kurs DTO
	 */
	public LehrerKlasseDTOL getLehrerKlasse(LehrerKlasse lehrerKlasse, boolean setparameter) {
		return null;
	}
	/**
	 * Schreiben des LeTTo-Lehrer-Kurses auf den Lizenzserver, liefert derzeit immer null.
	 * @param lehrerKlasse Daten des Lehrer-Kurses
	 */
	public LehrerKlasseDTOL updateLehrerKlasse(LehrerKlasseDTOL lehrerKlasse) {
		return null;
	}

}
