package daten.database;

import at.letto.dto.enums.Breite;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Anzeigegröße eines Bildes: Wert und Einheit (Prozent oder Pixel).
 */
@Getter
@AllArgsConstructor
public class BildAngaben {
    private final double groesse;
    private final Breite breite;
}
