package at.letto.math.einheiten;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.io.Serializable;

/**
 * Ausgabegenauigkeit: Modus und Stellenanzahl.
 */
@AllArgsConstructor
public class PrintPrecision implements Serializable {
    private static final long serialVersionUID = 1L;

    @Getter @AllArgsConstructor
    public enum PRECISIONMODE {
        ;
        private final String text;
        private final String help;
    }

    public PRECISIONMODE mode;
    public int stellen;
}
