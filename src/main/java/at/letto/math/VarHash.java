package at.letto.math;

import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcString;

import java.util.LinkedHashMap;

/**
 * Variablen einer Frage: Name -> Ergebnis, in Einfügereihenfolge.
 */
public class VarHash extends LinkedHashMap<String, CalcErgebnis> {
    private static final long serialVersionUID = 1L;

    /** alle Einträge von vars übernehmen (vorhandene Namen werden überschrieben) */
    public void addHashtableCalcErgebnis(VarHash vars) {
        putAll(vars);
    }

    /** den Eintrag key aus src übernehmen */
    public void putGet(VarHash src, String key) {
        put(key, src.get(key));
    }

    /** Texteingabe (z.B. einer Schülerantwort) unverändert als CalcString speichern */
    public void put(String key, String wert) {
        put(key, new CalcString(wert));
    }

    /** Ergebnis der Variable name, null wenn sie fehlt */
    public CalcErgebnis getErgebnis(String name) {
        return get(name);
    }
}
