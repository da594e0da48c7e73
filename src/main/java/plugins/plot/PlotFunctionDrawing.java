package plugins.plot;

import at.letto.math.VarHash;
import at.letto.plugins.dto.PluginImageResultDto;

import java.awt.Graphics2D;
import java.util.Set;

/**
 * Plot-Element, das gezeichnet wird
 */
public abstract class PlotFunctionDrawing extends PlotFunction {

    /** bekannte Zeichenelemente: punkte(x1,y1,...), linie(x1,y1,x2,y2,...), polygon(x1,y1,x2,y2,x3,y3,...) */
    static final Set<String> NAMEN = Set.of("punkte", "linie", "polygon");

    /** true: wird im Hintergrund gezeichnet */
    public boolean back;

    /** true, wenn der Funktionsname ein Zeichenelement bezeichnet */
    public static boolean isPlotFunctionDrawing(String name) {
        return name != null && NAMEN.contains(name.toLowerCase());
    }

    /** berechnet die Zeichendaten mit den Variablen der Frage */
    public abstract void prepare(VarHash vars);

    /** zeichnet das Element; arrowSize ist die Größe von Pfeilen und Punkten in Bildpunkten */
    public abstract void paint(Graphics2D g, int arrowSize, PluginImageResultDto dr);
}
