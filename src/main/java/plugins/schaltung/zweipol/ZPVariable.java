package plugins.schaltung.zweipol;

import at.letto.math.parser.Variable;
import at.letto.math.parser.parse.Parseable;

import java.util.Hashtable;

/**
 * Variable als Parameter eines Bauteils, z.B. R1 in R(R1).
 */
public class ZPVariable implements Parseable {
    public Variable parserElement;

    /** Wert der Variable aus vars */
    public double getWert(Hashtable<String,Double> vars) {
        throw new UnsupportedOperationException("offen");
    }
}
