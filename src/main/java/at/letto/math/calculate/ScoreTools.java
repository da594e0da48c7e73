package at.letto.math.calculate;

import at.letto.math.ValidationInfoDto;
import at.letto.math.VarHash;
import at.letto.math.einheiten.ZielEinheit;

/**
 * Hilfsmethoden zum Einlesen und Bewerten von Antworten.
 */
public class ScoreTools {

    /**
     * Liest eine Schülereingabe passend zur Zieleinheit und zur Ergebnisart der Frage ein.
     * Zahlen, Zahlen mit Einheit und Rechenausdrücke werden ausgerechnet (Dezimalkomma erlaubt);
     * Konstanten pi und e (CONSTMODE.NUMERISCH) und die Werte aus vars (DATASETCONSTMODE.WERT) werden
     * eingesetzt. Unlesbare Eingaben geben einen CalcError mit Meldung; eine Eingabe, die gelesen, aber
     * nicht zur geforderten Zahl wird, gibt einen CalcError ohne Meldung (der Aufrufer nennt dann die
     * Meldung des Modus). In den Modi für Funktionen und Symbole bleibt der Ausdruck symbolisch, IP und
     * Farbcode werden als Text geliefert. strict: die Einheit muss zur Zieleinheit passen.
     */
    public static CalcErgebnis parseAnswerValidationInfo(String eingabe, ValidationInfoDto info, ZielEinheit ze, boolean strict, VarHash vars) {
        if (eingabe == null || eingabe.trim().isEmpty()) return new CalcError("Keine Eingabe");
        if (ze == null) ze = new ZielEinheit();
        String t = eingabe.trim();
        ZielEinheit.MODE mode = ze.getMode();
        if (mode == ZielEinheit.MODE.IP || mode == ZielEinheit.MODE.COLOR) return new CalcString(t);
        if (t.indexOf('[') < 0) t = t.replace(',', '.');
        CalcErgebnis e;
        try {
            e = CalcErgebnis.parse(t);
        } catch (IllegalArgumentException ex) {
            return new CalcError(ex.getMessage());
        }
        VarHash werte = new VarHash();
        if (ze.getConstmode() == ZielEinheit.CONSTMODE.NUMERISCH) {
            werte.put("pi", new CalcDouble(Math.PI));
            werte.put("e", new CalcDouble(Math.E));
        }
        if (vars != null && ze.getDatasetconstmode() == ZielEinheit.DATASETCONSTMODE.WERT) werte.addHashtableCalcErgebnis(vars);
        e = e.optimize(werte, null);
        switch (mode) {
            case FUNCTION: case FREQUENZ: case LAPLACE: case OMEGA: case SYMBOL:
                return e;
            default:
        }
        if (e instanceof CalcVariable || e instanceof CalcOperation) return new CalcError("");
        boolean ganzzahl = mode == ZielEinheit.MODE.LONG || mode == ZielEinheit.MODE.HEX || mode == ZielEinheit.MODE.BIN
                || (mode == ZielEinheit.MODE.STANDARD && info != null && info.isCalcLong());
        if (ganzzahl && !(e instanceof CalcDouble && ((CalcDouble) e).getWert() == Math.rint(((CalcDouble) e).getWert())))
            return new CalcError("");
        if (strict && ze.getSiEinheit() != null && e instanceof CalcPhysical
                && !((CalcPhysical) e).getEinheit().gleicheDimension(ze.getSiEinheit()))
            return new CalcError("Die Einheit " + ((CalcPhysical) e).getEinheit() + " passt nicht zu " + ze.getEinheit());
        return e;
    }
}
