package at.letto.math;

import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcString;

import java.util.LinkedHashMap;

/**
 * Variablen einer Frage: Name -> Ergebnis, in Einfügereihenfolge.
 */
public class VarHash extends LinkedHashMap<String, CalcErgebnis> {
    private static final long serialVersionUID = 1L;

    /** alle Einträge von vars übernehmen */
    public void addHashtableCalcErgebnis(VarHash vars) {
        putAll(vars);
    }

    /** den Eintrag key aus src übernehmen */
    public void putGet(VarHash src, String key) {
        put(key, src.get(key));
    }

    /** Texteingabe als CalcString speichern */
    public void put(String key, String wert) {
        put(key, new CalcString(wert));
    }

    public CalcErgebnis getErgebnis(String name) {
        return get(name);
    }
}
