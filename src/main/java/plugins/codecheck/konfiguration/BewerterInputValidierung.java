/*
 * Checks a BewertungConfiguration and throws KonfigurationValidationException with a German
 * message at the first problem it finds. pruefePunkte rejects a negative value and otherwise
 * returns it. Every part adds its points into one sum, so the final check can refuse a
 * configuration that awards no points at all.
 */
package plugins.codecheck.konfiguration;

import plugins.codecheck.exceptions.KonfigurationValidationException;

/**
 * Prüft die Konfiguration einer Code-Prüfung auf ungültige Eingaben
 */
public class BewerterInputValidierung {

    /**
     * Wirft eine KonfigurationValidationException, wenn Mustercode oder Punkte fehlen,
     * Punkte negativ sind oder Schlüsselwörter, Methoden oder die Dokumentationsangabe unvollständig sind.
     */
    public static void validateConfiguration(BewertungConfiguration conf) throws KonfigurationValidationException {
        if (conf == null) throw new KonfigurationValidationException("Keine Konfiguration angegeben.");
        if (conf.getMustercode() == null || conf.getMustercode().isBlank())
            throw new KonfigurationValidationException("Kein Mustercode angegeben.");
        if (conf.getDokumentationConfig() == null)
            throw new KonfigurationValidationException("Die Angabe der Dokumentationspunkte fehlt.");
        // Documentation points are always part of the sum, which is why a missing documentation
        // entry is an error before this line.
        int summe = pruefePunkte(conf.getDokumentationConfig().getPunkte(), "Dokumentation");
        // A null keyword list is treated like an empty one.
        if (conf.getKeywords() != null)
            for (BewertungConfiguration.Schluesselwort k : conf.getKeywords()) {
                if (k.getWort() == null || k.getWort().isBlank())
                    throw new KonfigurationValidationException("Ein Schlüsselwort ist leer.");
                summe += pruefePunkte(k.getPunkte(), "Schlüsselwort " + k.getWort());
            }
        // The dynamic parts are checked only when activated. In INTERNE_VARIABLEN mode the single
        // dynamicCheckPunkte value counts, otherwise the points of each test set count, and the
        // methods count in both modes.
        if (conf.isDynamicCodecheckActivated()) {
            if (conf.getDynamicCheckType() == BewertungConfiguration.DynamicCheckType.INTERNE_VARIABLEN)
                summe += pruefePunkte(conf.getDynamicCheckPunkte(), "dynamische Prüfung");
            else
                for (TestSet t : conf.getDynamicCheckTestsets())
                    summe += pruefePunkte(t.getPunkte(), "Testfall");
            for (CheckMethode m : conf.getDynamicCheckMethoden()) {
                if (m.getName() == null || m.getName().isBlank())
                    throw new KonfigurationValidationException("Eine zu prüfende Methode hat keinen Namen.");
                summe += pruefePunkte(m.getPunkte(), "Methode " + m.getName());
            }
        }
        // For example, 0 documentation points, no keywords and the dynamic check off end here.
        if (summe == 0) throw new KonfigurationValidationException("Es sind keine Punkte vergeben.");
    }

    private static int pruefePunkte(int punkte, String wofuer) throws KonfigurationValidationException {
        if (punkte < 0) throw new KonfigurationValidationException("Negative Punkte bei " + wofuer + ".");
        return punkte;
    }
}
