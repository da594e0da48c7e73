package at.letto.math.parser.parse;

/**
 * Basis für parsebare Klassen, die sich wieder als Parser-Text ausgeben.
 */
public abstract class ParseableClass implements Parseable {

    public abstract String getParserString();
}
