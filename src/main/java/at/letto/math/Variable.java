package at.letto.math;

import at.letto.tools.EH_Erg;
import lombok.Getter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Einheiten- und Korrekturdefinition einer Variable mit ihren Ergänzungen.
 * <p>
 * Textform: Einträge durch ";" (oder Zeilenumbruch) getrennt, jeder Eintrag
 * "formelzeichen|werte|fest|einheit", z.B. "R|I1-10|false|Ohm;C|D1-100|true|nF".
 * Fehlende Felder am Ende sind leer bzw. false.
 */
@Getter
public class Variable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, EH_Erg> ehErgaenzung = new LinkedHashMap<>();

    /** liest die Definition aus ihrer Textform; null oder leer gibt keine Einträge */
    public Variable(String text) {
        if (text == null) return;
        for (String eintrag : text.split("[;\\n]")) {
            if (eintrag.trim().isEmpty()) continue;
            String[] f = eintrag.split("\\|", -1);
            EH_Erg e = new EH_Erg(f[0].trim(), feld(f, 1), Boolean.parseBoolean(feld(f, 2)), feld(f, 3));
            ehErgaenzung.put(Integer.toString(ehErgaenzung.size()), e);
        }
    }

    private static String feld(String[] f, int i) {
        return i < f.length ? f[i].trim() : "";
    }

    /** Textform, die wieder dieselben Einträge ergibt */
    @Override
    public String toString() {
        List<String> eintraege = new ArrayList<>();
        for (EH_Erg e : ehErgaenzung.values())
            eintraege.add(text(e.getFormelzeichen()) + "|" + text(e.getWerte()) + "|" + e.isFest() + "|" + text(e.getEinheit()));
        return String.join(";", eintraege);
    }

    /** Trennzeichen der Textform dürfen in einem Feld nicht vorkommen */
    private static String text(String s) {
        return s == null ? "" : s.trim().replaceAll("[;|\\n]", " ");
    }
}
