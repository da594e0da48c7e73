package plugins.plot;

import at.letto.math.VarHash;
import at.letto.math.calculate.CalcNumber;
import at.letto.math.calculate.CalcPhysical;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcMatrix;
import at.letto.plugins.dto.PluginImageResultDto;

import java.awt.Graphics2D;

/**
 * Zeichenelement aus Punkten; jede Zeile der Matrix ist ein Punkt (x, y). Die Art "punkte" zeichnet
 * die Punkte, "linie" verbindet sie, "polygon" verbindet sie geschlossen.
 */
public class PlotFunctionPunkte extends PlotFunctionDrawing {

    public CalcMatrix punkte;
    private final String art;
    /** Bildpunkte nach prepare */
    private int[] xs = new int[0];
    private int[] ys = new int[0];

    public PlotFunctionPunkte(String art, CalcMatrix punkte) {
        this.art = art;
        this.punkte = punkte;
    }

    /** rechnet die Koordinaten mit den Achsen in Bildpunkte um */
    @Override
    public void prepare(VarHash vars) {
        int n = punkte.getZeilen();
        xs = new int[n];
        ys = new int[n];
        for (int z = 0; z < n; z++) {
            xs[z] = achsen.get(0).toPixel(zahl(punkte.get(z, 0), vars));
            ys[z] = achsen.get(1).toPixel(zahl(punkte.get(z, 1), vars));
        }
    }

    /** Zahlenwert einer Koordinate, Variablen aus vars eingesetzt; Größen mit Einheit im SI-Wert */
    private static double zahl(CalcErgebnis e, VarHash vars) {
        CalcErgebnis w = e.optimize(vars, null);
        if (w instanceof CalcNumber) return ((CalcNumber) w).toDouble();
        if (w instanceof CalcPhysical) return ((CalcPhysical) w).getSIWert();
        throw new IllegalArgumentException("Koordinate " + e + " ist keine Zahl");
    }

    @Override
    public void paint(Graphics2D g, int arrowSize, PluginImageResultDto dr) {
        switch (art) {
            case "linie":
                g.drawPolyline(xs, ys, xs.length);
                break;
            case "polygon":
                g.drawPolygon(xs, ys, xs.length);
                break;
            default:
                int r = Math.max(2, arrowSize / 4);
                for (int i = 0; i < xs.length; i++) g.fillOval(xs[i] - r, ys[i] - r, 2 * r, 2 * r);
        }
    }
}
