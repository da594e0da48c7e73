package plugins.codecheck.konfiguration;

import plugins.codecheck.exceptions.KonfigurationValidationException;

/**
 * Prüft die Konfiguration einer Code-Prüfung auf ungültige Eingaben
 */
public class BewerterInputValidierung {

    public static void validateConfiguration(BewertungConfiguration bewertungConf) throws KonfigurationValidationException {
        throw new UnsupportedOperationException("offen");
    }
}
