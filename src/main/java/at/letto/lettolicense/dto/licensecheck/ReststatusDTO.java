/*
 * Embedded as reststatus in LettoUserDTOL, SchuleDTOL and ServerLizenzenDTO, and the first two
 * build it through their setReststatus overloads.
 */
package at.letto.lettolicense.dto.licensecheck;

import at.letto.dto.RestStatus;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Status einer Antwort des Lizenzservers mit Meldung */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class ReststatusDTO {
    private RestStatus reststatus;
    private String     msg;
}
