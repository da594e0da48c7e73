/*
 * Turns a drawing definition such as linie(...) into a PlotFunctionPunkte and hands drawing over
 * to it. getPlotFunction parses the definition anew on each call into x,y pairs of parsed
 * expressions. prepare has to run before paint: it builds the points element, gives it this
 * element's shared axes and lets it work out pixel positions. paint draws nothing until then.
 */
package plugins.plot;

import at.letto.globalinterfaces.LettoQuestion;
import at.letto.math.VarHash;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcMatrix;
import at.letto.plugins.dto.PluginImageResultDto;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Zeichenelement in der Form name(...,...) aus der Plugin-Definition; getPlotFunction liefert das
 * aufbereitete Element (Punkte, Linie oder Polygon).
 */
public class PlotFunctionImplizitMaxima extends PlotFunctionDrawing {

    private final String name;
    private final String varX;
    private final String varY;
    /** Definition des Elements, z.B. name(...,...) */
    private final String definition;
    private PlotFunctionPunkte aufbereitet;

    public PlotFunctionImplizitMaxima(String name, String varX, String varY, String definition) {
        this.name = name;
        this.varX = varX;
        this.varY = varY;
        this.definition = definition;
    }

    /**
     * Zerlegt die Definition in Koordinatenpaare aus Ausdrücken (Zahlen, Variablen, Rechnungen);
     * wirft IllegalArgumentException bei unbekanntem Namen, ungerader Anzahl oder unlesbarem Ausdruck.
     */
    @Override
    public PlotFunction getPlotFunction(LettoQuestion q) {
        int auf = definition.indexOf('(');
        String fname = definition.substring(0, auf).trim();
        if (!isPlotFunctionDrawing(fname)) throw new IllegalArgumentException("unbekanntes Zeichenelement " + fname);
        List<String> werte = new ArrayList<>();
        // tiefe counts open nested parentheses, so a comma only splits the values at depth 0. The
        // loop stops after the closing parenthesis that drops the depth to -1, and that
        // parenthesis also adds the last value. "linie(0,0,max(1,2),3)" gives "0", "0", "max(1,2)"
        // and "3".
        int tiefe = 0, start = auf + 1, i = start;
        for (; i < definition.length() && tiefe >= 0; i++) {
            char c = definition.charAt(i);
            if (c == '(') tiefe++;
            else if (c == ')') tiefe--;
            if (tiefe < 0 || (c == ',' && tiefe == 0)) {
                werte.add(definition.substring(start, i).trim());
                start = i + 1;
            }
        }
        // A depth still at 0 or more means the closing parenthesis was never found. An odd count
        // means a coordinate has no partner.
        if (tiefe >= 0 || werte.size() % 2 != 0) throw new IllegalArgumentException("ungültige Koordinaten in " + definition);
        CalcErgebnis[][] m = new CalcErgebnis[werte.size() / 2][2];
        // Value k goes to row k/2 and column k%2, which makes four values into two points.
        for (int k = 0; k < werte.size(); k++) m[k / 2][k % 2] = CalcErgebnis.parse(werte.get(k));
        PlotFunctionPunkte p = new PlotFunctionPunkte(fname.toLowerCase(), new CalcMatrix(m));
        // Copies the background flag so the prepared element is drawn in the same layer.
        p.back = back;
        return p;
    }

    /** ohne vorherige Aufbereitung wird die aus der Definition gewonnene Form verwendet */
    @Override
    public void prepare(VarHash vars) {
        // getPlotFunction does not read the question, so null is enough here. Every call builds a
        // new element from the definition.
        aufbereitet = (PlotFunctionPunkte) getPlotFunction(null);
        aufbereitet.achsen = achsen;
        aufbereitet.prepare(vars);
    }

    @Override
    public void paint(Graphics2D g, int arrowSize, PluginImageResultDto dr) {
        // Before prepare has run there is nothing prepared, so nothing is drawn.
        if (aufbereitet != null) aufbereitet.paint(g, arrowSize, dr);
    }

    @Override
    public String toString() {
        return definition;
    }
}
