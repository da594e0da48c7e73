package plugins.schaltung.elektrotechnik;

import at.letto.math.complex.Transfer;

import java.awt.Graphics2D;
import java.util.Hashtable;

/**
 * Berechnung bei Wechselspannung.
 */
public interface CalcableWS {

    /** Darstellungsart des Zeigerdiagramms */
    enum ZEIGERDIAGRAMMMODE { }

    /** Impedanzen bei der Frequenz f berechnen */
    void calcZ(double f);

    Transfer getTransferFunction(String param);

    void paintZeigerdiagramm(Graphics2D g, int x, int y, double MU, double MI, boolean text, ZEIGERDIAGRAMMMODE mode);

    void ZeigerdiagrammSichtbarkeit(Hashtable<String, String> sicht);
}
