package plugins.schaltung.zweipol;

import at.letto.math.calculate.CalcDouble;
import at.letto.math.parser.parse.Parseable;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Basis aller Zweipole. Zusammengesetzte Zweipole halten ihre Teile in Z.
 */
public abstract class Zweipol implements Parseable, Cloneable {

    public ZPType type;
    public String name;
    /** Bauteil in Rückwärtsrichtung */
    public boolean reverse = false;
    /** Bauteilwert */
    public double BTwert;
    /** Art der Quelle: 0 normal, 1 Batterie, 2 Wechselspannung */
    public int mode = 0;
    public boolean PrintU = true;
    public PaintPfeil PaintUPfeil = new PaintPfeil(false);
    public PaintPfeil PaintIPfeil = new PaintPfeil(false);
    public Vector<Zweipol> Z = new Vector<>();

    /** Kopie mit eigener Liste geklonter Teile */
    @Override
    public Zweipol clone() {
        try {
            Zweipol ret = (Zweipol) super.clone();
            ret.Z = new Vector<>();
            for (Zweipol z : Z) ret.Z.add(z.clone());
            return ret;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setBTWert(CalcDouble wert) {
        BTwert = wert.getWert();
    }

    /** Werte der Bauteile setzen */
    public void setVars(Hashtable<String,Double> vars) {
        throw new UnsupportedOperationException("offen");
    }

    /** verschachtelte Serien- und Parallelschaltungen zusammenfassen */
    public Zweipol reduceSerPar() {
        return this;
    }

    /** Drahtbrücken und Leerläufe entfernen */
    public Zweipol reduceDraht() {
        return this;
    }

    /** Klammern entfernen */
    public Zweipol delKlammern() {
        throw new UnsupportedOperationException("offen");
    }

    /** Namen der Bauteile vergeben */
    public void setNames() {
        throw new UnsupportedOperationException("offen");
    }

    /** Teile der Definition auswerten (Index 0 ist der Zweipol selbst) */
    public void setSchaltungsParameter(String[] parameter) {
        throw new UnsupportedOperationException("offen");
    }

    /** verwendete Zweipole in ZP eintragen */
    public void calcBauteilListe(Vector<Zweipol> ZP) {
        throw new UnsupportedOperationException("offen");
    }
}
