package at.letto.math;

import at.letto.tools.EH_Erg;
import lombok.Getter;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Einheiten- und Korrekturdefinition einer Variable mit ihren Ergänzungen.
 */
@Getter
public class Variable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, EH_Erg> ehErgaenzung = new LinkedHashMap<>();

    /** liest die Definition aus ihrer Textform */
    public Variable(String text) {
        throw new UnsupportedOperationException("offen");
    }
}
