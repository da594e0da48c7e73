package plugins.plot;

/**
 * Zeichenelement, das mit Maxima berechnet wird
 */
public class PlotFunctionImplizitMaxima extends PlotFunctionDrawing {

    private final String name;
    private final String varX;
    private final String varY;
    /** Definition des Elements, z.B. name(...,...) */
    private final String definition;

    public PlotFunctionImplizitMaxima(String name, String varX, String varY, String definition) {
        this.name = name;
        this.varX = varX;
        this.varY = varY;
        this.definition = definition;
    }
}
