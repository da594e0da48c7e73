/*
 * Request for one school's license check: rest key and license, server platform details, and the
 * school id with its current student and teacher counts.
 */
package at.letto.lettolicense.dto.licensecheck;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class LicenseCheckSchuleRequestDTO {
    private String restkey;
    private String license;
    private String betriebssystem;
    private String javaVersion;
    private String jeeserver;
    private String lettoRevision;
    private int    idSchule;
    private int    schuelerAnz;
    private int    lehrerAnz;
}
