/*
 * Reply to a school license check, pairing the LicenseState with an optional license key.
 */
package at.letto.lettolicense.dto.licensecheck;

import at.letto.lettolicense.dto.LicenseState;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class LicenseCheckSchuleResponseDTO {
    private LicenseState result;
    /** neue Lizenz, falls result == updated */
    private String       licenseKey;
}
