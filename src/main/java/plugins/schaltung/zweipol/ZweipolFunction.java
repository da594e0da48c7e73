package plugins.schaltung.zweipol;

/**
 * Zweipol aus mehreren Zweipolen in Z (Serie, Parallel, Brücke).
 */
public abstract class ZweipolFunction extends Zweipol {
}
