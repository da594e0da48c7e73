/*
 * Wraps a SchuleDTO with a rest key, a create flag, the staff list, the current license string and
 * a reply status.
 */
package at.letto.lettolicense.dto.letto;

import at.letto.dto.RestStatus;
import at.letto.lettolicense.dto.licensecheck.ReststatusDTO;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Schule mit Ansprechpartnern, wird mit dem Lizenzserver ausgetauscht */
@Getter @Setter @NoArgsConstructor
public class SchuleDTOL {
    private String            restkey;
    private boolean           create;
    /**
     * Starts as an empty SchuleDTO, so callers can fill its fields directly, while mitarbeiterList
     * starts null.
     */
    private SchuleDTO         schuleDTO = new SchuleDTO();
    private MitarbeiterDTOL[] mitarbeiterList;
    private String            currentLicense;
    private ReststatusDTO     reststatus;

    /**
     * Overloads the Lombok setter by building the ReststatusDTO from a status and a message.
     */
    public void setReststatus(RestStatus status, String msg) {
        reststatus = new ReststatusDTO(status, msg);
    }
}
