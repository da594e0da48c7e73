package plugins.schaltung.zweipol;

import at.letto.math.Werte;
import at.letto.math.calculate.CalcDouble;
import at.letto.math.parser.parse.Parseable;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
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

    /** der Parser legt für jedes Vorkommen einen Klon der registrierten Vorlage an */
    @Override
    public Parseable copyParseable() {
        return clone();
    }

    public String getName() {
        return name;
    }

    public void setBTWert(CalcDouble wert) {
        BTwert = wert.getWert();
    }

    /** Werte der Bauteile setzen */
    public void setVars(Hashtable<String,Double> vars) {
        for (Zweipol z : Z) z.setVars(vars);
    }

    /** verschachtelte Serien- und Parallelschaltungen zusammenfassen */
    public Zweipol reduceSerPar() {
        for (int i = 0; i < Z.size(); i++) Z.set(i, Z.get(i).reduceSerPar());
        return this;
    }

    /** Drahtbrücken und Leerläufe entfernen */
    public Zweipol reduceDraht() {
        for (int i = 0; i < Z.size(); i++) Z.set(i, Z.get(i).reduceDraht());
        return this;
    }

    /** Klammern entfernen: eine Klammer wird durch ihren Inhalt ersetzt */
    public Zweipol delKlammern() {
        for (int i = 0; i < Z.size(); i++) Z.set(i, Z.get(i).delKlammern());
        return type == ZPType.KLAMMER ? Z.get(0) : this;
    }

    /**
     * Namen der Bauteile vergeben: Bauteile mit Index heißen Bezeichnung+Index (R12), die übrigen
     * bekommen den kleinsten freien Index ihrer Bezeichnung; Serien-, Parallel- und
     * Brückenschaltungen ohne Namen heißen Ser1, Par1, B1, ...
     */
    public void setNames() {
        Vector<Zweipol> alle = new Vector<>();
        sammle(alle);
        Set<String> namen = new HashSet<>();
        for (Zweipol z : alle) {
            if (z instanceof ZPObjektVariable && !((ZPObjektVariable) z).getIndex().isEmpty()) {
                ZPObjektVariable ov = (ZPObjektVariable) z;
                z.name = ov.getParserElement().getText() + ov.getIndex();
            }
            if (z.name != null) namen.add(z.name);
        }
        for (Zweipol z : alle) {
            if (z.name != null) continue;
            String bez = z instanceof ZPObjektVariable ? z.getParserElement().getText()
                       : z.type == ZPType.SERIE ? "Ser" : z.type == ZPType.PARALLEL ? "Par" : "B";
            int i = 1;
            while (namen.contains(bez + i)) i++;
            if (z instanceof ZPObjektVariable) ((ZPObjektVariable) z).setIndex(i);
            z.name = bez + i;
            namen.add(z.name);
        }
    }

    /** alle Zweipole des Baumes, übergeordnete vor ihren Teilen */
    private void sammle(Vector<Zweipol> alle) {
        alle.add(this);
        for (Zweipol z : Z) z.sammle(alle);
    }

    /**
     * Teile der Definition auswerten (Index 0 ist der Zweipol selbst): jeder weitere Teil setzt mit
     * Name=Wert den festen Wert eines Bauteils, z.B. "R1+R2;R2=4k7".
     */
    public void setSchaltungsParameter(String[] parameter) {
        Vector<Zweipol> bauteile = new Vector<>();
        calcBauteilListe(bauteile);
        for (int i = 1; i < parameter.length; i++) {
            String p = parameter[i].trim();
            if (p.isEmpty()) continue;
            int k = p.indexOf('=');
            String n = k < 0 ? p : p.substring(0, k).trim();
            ZPObjektVariable bt = null;
            for (Zweipol z : bauteile) if (n.equals(z.name) && z instanceof ZPObjektVariable) bt = (ZPObjektVariable) z;
            if (k < 0 || bt == null) throw new IllegalArgumentException("Parameter '" + p + "' setzt keinen Wert eines Bauteils (Name=Wert)");
            bt.fixwert = p.substring(k + 1).trim();
            bt.setBTWert(new CalcDouble(Werte.parseWert(bt.fixwert)));
        }
    }

    /** verwendete Zweipole (die Bauteile ohne Teile) in ZP eintragen */
    public void calcBauteilListe(Vector<Zweipol> ZP) {
        if (Z.isEmpty()) ZP.add(this);
        for (Zweipol z : Z) z.calcBauteilListe(ZP);
    }
}
