package plugins.plot;

import at.letto.math.VarHash;
import at.letto.plugins.dto.PluginImageResultDto;

import java.awt.Graphics2D;

/**
 * Plot-Element, das gezeichnet wird
 */
public class PlotFunctionDrawing extends PlotFunction {

    /** true: wird im Hintergrund gezeichnet */
    public boolean back;

    /** true, wenn der Funktionsname ein Zeichenelement bezeichnet */
    public static boolean isPlotFunctionDrawing(String name) {
        throw new UnsupportedOperationException("offen");
    }

    /** berechnet die Zeichendaten mit den Variablen der Frage */
    public void prepare(VarHash vars) {
        throw new UnsupportedOperationException("offen");
    }

    public void paint(Graphics2D g, int arrowSize, PluginImageResultDto dr) {
        throw new UnsupportedOperationException("offen");
    }
}
