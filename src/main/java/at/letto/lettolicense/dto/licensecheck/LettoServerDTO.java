/*
 * Server details (addresses, domains, platform and version strings, info, per-school counts)
 * exchanged with the license server under a rest key.
 */
package at.letto.lettolicense.dto.licensecheck;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Serverinformationen, die beim Lizenzserver unter dem Restkey gespeichert sind */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class LettoServerDTO {
    private String restkey;
    private String ip1;
    private String ip2;
    private String domain1;
    private String domain2;
    private String betriebssystem;
    private String javaVersion;
    private String jeeserver;
    private String lettoRevision;
    private String info;
    /** Schüler- und Lehreranzahl je Schule: "id:schueler:lehrer;..." */
    private String anzahlSL;
    private String msg;

    /**
     * Short form for replies that carry only the rest key and a message, leaving every other field
     * null.
     */
    public LettoServerDTO(String restkey, String msg) {
        this.restkey = restkey;
        this.msg     = msg;
    }
}
