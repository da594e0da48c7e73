/*
 * Holds an output precision as a mode and a digit count. The fields are public and can be changed,
 * and equals and hashCode follow their current values through the text form.
 */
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
        SIGNIFIKANT("Gültige Ziffern", "Das Ergebnis wird mit der angegebenen Anzahl gültiger Ziffern ausgegeben."),
        KOMMASTELLEN("Nachkommastellen", "Das Ergebnis wird mit der angegebenen Anzahl Nachkommastellen ausgegeben.");
        private final String text;
        private final String help;
    }

    /** Standard: 3 gültige Ziffern */
    public PrintPrecision() {
        // ZielEinheit.toString compares against this default to decide whether a PREC part is
        // written.
        this(PRECISIONMODE.SIGNIFIKANT, 3);
    }

    public PRECISIONMODE mode;
    public int stellen;

    /** Textform für die Zieleinheit, z.B. SIGNIFIKANT:3 */
    @Override
    public String toString() {
        // For example "KOMMASTELLEN:2". Behind "PREC:", ZielEinheit splits this back into mode and
        // digit count.
        return mode + ":" + stellen;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when both mode and stellen match.
        return o instanceof PrintPrecision && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
