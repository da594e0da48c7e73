package at.letto.beurteilung.dto;

import lombok.Getter;
import lombok.Setter;

/** Beurteilung eines Schülers mit Name der Beurteilungsart und Bezeichner im Beurteilungsschema */
@Getter @Setter
public class BeurteilungDTO {
    private String beurteilungsart;
    private String bezeichnerBeurteilungsart;
}
