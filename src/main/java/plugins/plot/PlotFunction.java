package plugins.plot;

import at.letto.globalinterfaces.LettoQuestion;

import java.util.Vector;

/**
 * Element eines Plots (Funktion, Zeichenelement oder Beschriftung)
 */
public class PlotFunction implements Cloneable {

    /** gemeinsame Achsen aller Elemente eines Plots: x-Achse und y-Achse */
    protected Vector<Achse> achsen;

    /** liefert die für die Frage aufbereitete Funktion; ein schon aufbereitetes Element ist es selbst */
    public PlotFunction getPlotFunction(LettoQuestion q) {
        return this;
    }

    /** flache Kopie: die Achsen und Werte werden mit dem Original geteilt */
    @Override
    public PlotFunction clone() throws CloneNotSupportedException {
        return (PlotFunction) super.clone();
    }

    /**
     * Übergibt die Achsen und die Größe des Zeichenbereichs; fehlen x- und y-Achse in der
     * gemeinsamen Liste, werden sie angelegt.
     */
    public void setAchsen(Vector<Achse> achsen, int width, int height) {
        while (achsen.size() < 2) achsen.add(new Achse());
        achsen.get(0).setPixel(width);
        achsen.get(1).setPixel(height);
        this.achsen = achsen;
    }
}
