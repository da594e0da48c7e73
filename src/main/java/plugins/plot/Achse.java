package plugins.plot;

/**
 * Achse eines Diagramms
 */
public class Achse {

    private double min;
    private double max;

    /** setzt den Wertebereich der Achse */
    public void setMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }
}
