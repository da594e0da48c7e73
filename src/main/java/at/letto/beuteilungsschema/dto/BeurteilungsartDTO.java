package at.letto.beuteilungsschema.dto;

import lombok.Getter;
import lombok.Setter;

/** Beurteilungsart eines Beurteilungsschemas: Bezeichner im Schema und globale Beurteilungsart */
@Getter @Setter
public class BeurteilungsartDTO {
    private String name;
    private Global beurteilungsart;

    /** globale Beurteilungsart (Test, Hausübung, ...) */
    @Getter @Setter
    public static class Global {
        private String name;
    }
}
