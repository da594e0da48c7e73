package at.letto.math.calculate;

import lombok.AllArgsConstructor;

/**
 * Matrix aus Ergebnissen, Zugriff mit Zeile und Spalte.
 */
@AllArgsConstructor
public class CalcMatrix extends CalcErgebnis {
    private final CalcErgebnis[][] werte;

    public int getZeilen() {
        return werte.length;
    }

    public CalcErgebnis get(int zeile, int spalte) {
        return werte[zeile][spalte];
    }
}
