package at.letto.lettolicense.dto.licensecheck;

import at.letto.lettolicense.dto.LicenseState;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Ergebnis des Lizenz-Checks einer Schule mit der (eventuell aktualisierten) Lizenz */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class LizenzCheckSchuleDTO {
    private LicenseState result;
    private String       license;
}
