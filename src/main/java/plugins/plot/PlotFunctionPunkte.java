package plugins.plot;

import at.letto.math.VarHash;
import at.letto.math.calculate.CalcDouble;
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

    /** rechnet die Koordinaten mit den Achsen in Bildpunkte um; Variablen werden aus vars eingesetzt */
    @Override
    public void prepare(VarHash vars) {
        int n = punkte.getZeilen();
        xs = new int[n];
        ys = new int[n];
        for (int z = 0; z < n; z++) {
            xs[z] = achsen.get(0).toPixel(zahl(punkte.get(z, 0), vars, 0));
            ys[z] = achsen.get(1).toPixel(zahl(punkte.get(z, 1), vars, 0));
        }
    }

    /** Zahlenwert einer Koordinate: Zahl, Variable aus vars oder Zahl in Textform */
    private static double zahl(CalcErgebnis e, VarHash vars, int tiefe) {
        if (e instanceof CalcDouble) return ((CalcDouble) e).getWert();
        String text = e.toStringUnquoted().trim();
        CalcErgebnis wert = vars == null ? null : vars.get(text);
        if (wert != null && wert != e && tiefe < 10) return zahl(wert, vars, tiefe + 1);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("Koordinate " + text + " ist keine Zahl", ex);
        }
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
