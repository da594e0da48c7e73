/*
 * Describes one school type with its name, abbreviation, description and starting school level.
 */
package at.letto.config.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Schultyp einer Schule */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class SchultypDto {
    private int id;
    private String typ;
    private int startSchulstufe;
    private String beschreibung;
    private String abk;
}
