/*
 * VP subclass that keeps three Zweipole in Z, in the order passed to its constructor, and leaves
 * Vp empty. Its drawing, calculation and parser overrides have empty bodies or return null. Its
 * calcBauteilListe override has an empty body in place of the recursive walk in VP.
 */
package plugins.schaltung.vierpoltheorie;

import at.letto.math.complex.Transfer;

import java.awt.Graphics2D;
import java.util.Hashtable;
import java.util.Vector;

import plugins.SchaltungsPrintMode;
import plugins.schaltung.elektrotechnik.Bounds;
import plugins.schaltung.elektrotechnik.CalcableWS;
import plugins.schaltung.zweipol.Zweipol;

public class VPpi extends VP {

    /**
     * Arguments are stored without a null check, so indices 0, 1 and 2 hold Z1, Z2 and Z3.
     */
    public VPpi(Zweipol Z1, Zweipol Z2, Zweipol Z3) {
        Z.add(Z1);
        Z.add(Z2);
        Z.add(Z3);

    }

    @Override
    public void paintS(Graphics2D g, int x, int y, int M, SchaltungsPrintMode mode, int w) {

    }

    @Override
    public void calcS(SchaltungsPrintMode printmode) {

    }

    @Override
    public void calcBauteilListe(Vector<Zweipol> ZP) {

    }

    @Override
    public String getParserString() {
        return null;
    }

    @Override
    public void calcZBR() {

    }

    @Override
    public void calcZ(double f) {

    }

    @Override
    public void calcOff() {

    }

    @Override
    public Bounds getBoundsU() {
        return null;
    }

    @Override
    public Bounds getBoundsI() {
        return null;
    }

    @Override
    public Transfer getTransferFunction(String param) {
        return null;
    }

    @Override
    public void paintZeigerdiagramm(Graphics2D g, int x, int y, double MU, double MI, boolean text, CalcableWS.ZEIGERDIAGRAMMMODE mode) {

    }

    @Override
    public void ZeigerdiagrammSichtbarkeit(Hashtable<String, String> sicht) {

    }

}
