package at.letto.math.calculate;

/**
 * Zahlenergebnis ohne Einheit.
 */
public abstract class CalcNumber extends CalcErgebnis {

    /** Zahlenwert */
    public abstract double toDouble();
}
