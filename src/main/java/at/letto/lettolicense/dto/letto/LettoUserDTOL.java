/*
 * User object exchanged with the license server that carries only a status.
 */
package at.letto.lettolicense.dto.letto;

import at.letto.dto.RestStatus;
import at.letto.lettolicense.dto.licensecheck.ReststatusDTO;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class LettoUserDTOL {
    private ReststatusDTO reststatus;

    /**
     * Overloads the Lombok setter by building a new ReststatusDTO from a status and a message.
     */
    public void setReststatus(RestStatus status, String msg) {
        reststatus = new ReststatusDTO(status, msg);
    }
}
