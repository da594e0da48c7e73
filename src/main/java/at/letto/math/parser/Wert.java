package at.letto.math.parser;

/**
 * Zahlenwert in einer Formel.
 */
public class Wert extends Element {
}
