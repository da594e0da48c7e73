package at.letto.math.parser.parse;

/**
 * Objekt, das der Parser aus einem Element erzeugt.
 */
public interface Parseable {
}
