/*
 * School record sent to the license server: identity, contact, student and teacher counts, license
 * dates and three feature flags.
 */
package at.letto.lettolicense.dto.letto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class SchuleDTO {
    private int     idschuleletto;
    private String  schulname;
    private String  schulkennzahl;
    private String  telefon;
    private String  homepage;
    private String  lettourl;
    private int     schueleranzahl;
    private int     lehreranzahl;
    /**
     * Both dates are kept as plain strings, and no format is checked here.
     */
    private String  demolizenzdatum;
    private String  lizenzdatum;
    private boolean externalusers;
    private boolean payingstudents;
    private boolean encodepossible;
}
