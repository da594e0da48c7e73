/*
 * Stores a two-dimensional array of results. insertVars and optimize rebuild it element by element
 * through jedes into a new matrix, leaving the original array unchanged. toString writes nested
 * brackets.
 */
package at.letto.math.calculate;

import at.letto.math.VarHash;
import at.letto.math.calculate.params.CalcParams;
import lombok.AllArgsConstructor;

import java.util.function.UnaryOperator;

/**
 * Matrix aus Ergebnissen, Zugriff mit Zeile und Spalte.
 */
@AllArgsConstructor
public class CalcMatrix extends CalcErgebnis {
    private final CalcErgebnis[][] werte;

    public int getZeilen() {
        return werte.length;
    }

    public int getSpalten() {
        // Column count comes from row 0 alone, and an empty matrix reports 0 columns instead of
        // indexing a missing row.
        return werte.length == 0 ? 0 : werte[0].length;
    }

    public CalcErgebnis get(int zeile, int spalte) {
        return werte[zeile][spalte];
    }

    @Override
    public CalcErgebnis insertVars(VarHash vars, CalcParams cp) {
        return jedes(e -> e.insertVars(vars, cp));
    }

    @Override
    public CalcErgebnis optimize(VarHash vars, CalcParams cp) {
        return jedes(e -> e.optimize(vars, cp));
    }

    /** neue Matrix mit f auf jedes Element angewandt */
    private CalcMatrix jedes(UnaryOperator<CalcErgebnis> f) {
        // Each new row is created with its source row's length, so rows of different lengths keep
        // their shape.
        CalcErgebnis[][] m = new CalcErgebnis[werte.length][];
        for (int z = 0; z < m.length; z++) {
            m[z] = new CalcErgebnis[werte[z].length];
            for (int s = 0; s < m[z].length; s++) m[z][s] = f.apply(werte[z][s]);
        }
        return new CalcMatrix(m);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int z = 0; z < werte.length; z++) {
            // Rows after the first get a leading comma, e.g. a 2x2 matrix of 1,2,3,4 prints as
            // [[1,2],[3,4]], the form CalcErgebnis.parse reads.
            sb.append(z > 0 ? ",[" : "[");
            for (int s = 0; s < werte[z].length; s++) sb.append(s > 0 ? "," : "").append(werte[z][s]);
            sb.append("]");
        }
        return sb.append("]").toString();
    }
}
