/*
 * Abstract base for circuit blocks made of Zweipole in Z and nested VP objects in Vp. It joins the
 * formula parser through ParseableClass, and calculation and drawing through CalcableGS,
 * CalcableWS and PaintableSchaltung. calcBauteilListe walks both lists to collect components.
 */
package plugins.schaltung.vierpoltheorie;

import at.letto.math.parser.Element;
import at.letto.math.parser.FormelParserException;
import at.letto.math.parser.parse.ParseableClass;

import java.util.Vector;

import plugins.schaltung.elektrotechnik.CalcableGS;
import plugins.schaltung.elektrotechnik.CalcableWS;
import plugins.schaltung.elektrotechnik.PaintableSchaltung;
import plugins.schaltung.zweipol.Zweipol;

public abstract class VP extends ParseableClass implements CalcableGS, CalcableWS, PaintableSchaltung {

    /**
     * Both start at 0; getSb and getSh return them unchanged.
     */
    protected int Sb = 0;
    protected int Sh = 0;
    protected Vector<Zweipol> Z =  new Vector<Zweipol>();
    protected Vector<VP> Vp = new Vector<VP>();


    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Berechnungen für den VP
    ///////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public int getSb() { return Sb; }

    @Override
    public int getSh() { return Sh; }

    /**
     * Funktion, um die verwendeten Z_Objekte festzustellen
     * Verwendete Zweipole mit Werten in ein Vektorarray eintragen, wo es die Impedanzen mit den Bauteilwerten bekommt
     * @param ZP
     */
    @Override
    public void calcBauteilListe(Vector<Zweipol> ZP) {
        // Zweipole are visited first, then nested VPs, all appending into the same ZP, so ZP fills
        // in that order and nesting is followed to any depth.
        for (Zweipol zx : Z) zx.calcBauteilListe(ZP);
        for (VP vx : Vp)     vx.calcBauteilListe(ZP);
    }

    public Element getParserElement() {
        return null;
    }

    public void setParserElement(Element e) throws FormelParserException {
    }

    public void checkElement(Element e) {
    }


}
