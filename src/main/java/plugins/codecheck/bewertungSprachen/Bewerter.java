package plugins.codecheck.bewertungSprachen;

import plugins.codecheck.exceptions.KonfigurationValidationException;
import plugins.codecheck.konfiguration.BewertungConfiguration;

/**
 * Bewertet Programmcode einer Programmiersprache
 */
public interface Bewerter {

    /** bewertet das Programm anhand der Konfiguration */
    Bewertung macheBewertung(String programm, BewertungConfiguration bewertungConf) throws KonfigurationValidationException;

    /** prüft den Mustercode der Konfiguration */
    Bewertung testMustercode(BewertungConfiguration bewertungConf) throws KonfigurationValidationException;
}
