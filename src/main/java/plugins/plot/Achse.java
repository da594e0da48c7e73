package plugins.plot;

/**
 * Achse eines Diagramms: bildet Werte von min bis max linear auf 0 bis pixel Bildpunkte ab
 */
public class Achse {

    private double min;
    private double max = 1;
    /** Länge der Achse in Bildpunkten */
    private int pixel;

    /** setzt den Wertebereich der Achse */
    public void setMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    /** Bildpunkt des Werts auf dieser Achse */
    public int toPixel(double wert) {
        return (int) Math.round((wert - min) / (max - min) * pixel);
    }
}
