package at.letto.beurteilung.dto;

import lombok.Getter;
import lombok.Setter;

/** Beurteilung einer ganzen Klasse mit Name der Beurteilungsart und Bezeichner im Beurteilungsschema */
@Getter @Setter
public class KlassenBeurteilungDTO {
    private String beurteilungsart;
    private String bezeichnerBeurteilungsart;
}
