package at.letto.math.parser;

/**
 * Fehler beim Parsen einer Formel.
 */
public class FormelParserException extends Exception {
    private static final long serialVersionUID = 1L;

    public FormelParserException(String meldung) {
        super(meldung);
    }
}
