package at.letto.math.calculate;

/**
 * Ergebnis mit physikalischer Einheit.
 */
public abstract class CalcPhysical extends CalcErgebnis {
}
