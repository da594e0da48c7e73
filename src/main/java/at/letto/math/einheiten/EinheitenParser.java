package at.letto.math.einheiten;

/**
 * Parser für physikalische Einheiten.
 */
public class EinheitenParser {

    /** prüft eine SI-Einheit, wirft bei ungültiger Einheit */
    public static void parseSIEinheit(String einheit) {
        throw new UnsupportedOperationException("offen");
    }
}
