package plugins.schaltung.zweipol;

import at.letto.math.parser.parse.Parseable;

/**
 * Zahlenwert als Parameter eines Bauteils.
 */
public class ZPWert implements Parseable {

    public double getWert() {
        throw new UnsupportedOperationException("offen");
    }
}
