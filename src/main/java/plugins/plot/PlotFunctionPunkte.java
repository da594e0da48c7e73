package plugins.plot;

import at.letto.math.calculate.CalcMatrix;

/**
 * Zeichenelement aus Punkten; jede Zeile der Matrix ist ein Punkt (x, y)
 */
public class PlotFunctionPunkte extends PlotFunctionDrawing {

    public CalcMatrix punkte;
}
