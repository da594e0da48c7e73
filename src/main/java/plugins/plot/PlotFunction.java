package plugins.plot;

import at.letto.globalinterfaces.LettoQuestion;

import java.util.Vector;

/**
 * Element eines Plots (Funktion, Zeichenelement oder Beschriftung)
 */
public class PlotFunction implements Cloneable {

    /** liefert die für die Frage aufbereitete Funktion */
    public PlotFunction getPlotFunction(LettoQuestion q) {
        throw new UnsupportedOperationException("offen");
    }

    /** flache Kopie: die Achsen und Werte werden mit dem Original geteilt */
    @Override
    public PlotFunction clone() throws CloneNotSupportedException {
        return (PlotFunction) super.clone();
    }

    /** übergibt die Achsen und die Größe des Zeichenbereichs */
    public void setAchsen(Vector<Achse> achsen, int width, int height) {
        throw new UnsupportedOperationException("offen");
    }
}
