package plugins.schaltung.zweipol;

import lombok.AllArgsConstructor;

/**
 * Zählpfeil für Spannung oder Strom eines Zweipols.
 */
@AllArgsConstructor
public class PaintPfeil {
    /** Pfeil wird gezeichnet */
    public boolean sichtbar;
}
