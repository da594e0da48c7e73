package at.letto.math.calculate;

import at.letto.math.ValidationInfoDto;
import at.letto.math.VarHash;
import at.letto.math.einheiten.ZielEinheit;

/**
 * Hilfsmethoden zum Einlesen und Bewerten von Antworten.
 */
public class ScoreTools {

    /** liest eine Schülereingabe passend zur Ergebnisart der Frage ein */
    public static CalcErgebnis parseAnswerValidationInfo(String eingabe, ValidationInfoDto info, ZielEinheit ze, boolean strict, VarHash vars) {
        throw new UnsupportedOperationException("offen");
    }
}
