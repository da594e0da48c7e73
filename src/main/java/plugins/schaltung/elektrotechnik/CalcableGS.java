package plugins.schaltung.elektrotechnik;

import java.util.Vector;

import plugins.schaltung.zweipol.Zweipol;

/**
 * Berechnung bei Gleichspannung.
 */
public interface CalcableGS {

    /** verwendete Zweipole in ZP eintragen */
    void calcBauteilListe(Vector<Zweipol> ZP);

    void calcZBR();

    void calcOff();

    Bounds getBoundsU();

    Bounds getBoundsI();
}
