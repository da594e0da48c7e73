package plugins.schaltung.elektrotechnik;

/**
 * Wertebereich einer Größe in der Schaltung.
 */
public class Bounds {
}
