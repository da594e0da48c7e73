/*
 * Wraps one double as a CalcNumber, printing whole values without a fractional part.
 */
package at.letto.math.calculate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Gleitkommazahl.
 */
@Getter @AllArgsConstructor
public class CalcDouble extends CalcNumber {
    private final double wert;

    @Override
    public double toDouble() {
        return wert;
    }

    @Override
    public String toString() {
        return zahl(wert);
    }

    /** ganze Werte ohne ".0" */
    static String zahl(double w) {
        // The 1e15 bound keeps the long cast exact: 4.0 prints "4", while 2.5 and 1e20 fall
        // through to Double.toString.
        if (w == Math.rint(w) && Math.abs(w) < 1e15) return Long.toString((long) w);
        return Double.toString(w);
    }

    @Override
    int rang() {
        // Negative values get rank 0, below every other rank, so enclosing expressions put them in
        // brackets.
        return wert < 0 ? 0 : 3;
    }
}
