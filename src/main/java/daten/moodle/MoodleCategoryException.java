package daten.moodle;

/**
 * Eine Kategorie kann nicht angelegt oder eingefügt werden.
 */
public class MoodleCategoryException extends Exception {
    private static final long serialVersionUID = 1L;

    public MoodleCategoryException(String message) {
        super(message);
    }
}
