/*
 * Reply listing one license entry per school on a server, together with the reply status.
 */
package at.letto.lettolicense.dto.licensecheck;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

/** Schullizenzen eines Servers vom Lizenzserver */
@Getter @Setter @NoArgsConstructor
public class ServerLizenzenDTO {
    private ReststatusDTO         reststatus;
    private List<SchuleLizenzDTO> schulen;
}
