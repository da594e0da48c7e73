/*
 * Base parser for circuit formulas. It registers brackets, a separator, series and parallel
 * operators, bridge functions, and source, meter and passive elements whose objects make up the
 * Zweipol tree. parseZweipol turns a formula into a simplified Zweipol, while parseSchaltung wraps
 * the unsimplified parse result in a GSSchaltung. In both, text after the first ';' is not parsed
 * but handed on as circuit parameters.
 */
package plugins.schaltung.zweipol;

import at.letto.math.parser.Block;
import at.letto.math.parser.Element;
import at.letto.math.parser.Function;
import at.letto.math.parser.Klammer;
import at.letto.math.parser.ObjektVariable;
import at.letto.math.parser.OperatorInfix;
import at.letto.math.parser.Parser;
import at.letto.math.parser.Separator;

import plugins.schaltung.elektrotechnik.GSSchaltung;
import plugins.schaltung.elektrotechnik.Schaltung;

public class ZPParser extends Parser {

    public ZPParser() throws Exception {

        // Variables and plain values in a formula become ZPVariable and ZPWert objects, which
        // ZPObjektVariable.setVars reads to set BTwert.
        setVariableClass(new ZPVariable()); // definiert die Klasse, die für Variablen verwendet wird
        setWertClass(new ZPWert()); // definiert die Klasse, die für Werte verwendet wird

            // The parallel operators '*', '|' and '||' share rank 15 against rank 10 for series
            // '+', and '.*.' has rank 200, above both. Par and Ser are the function forms, and B
            // and BS both build a ZPBruecke.
            register(new Element[]{
                    new Klammer("(", ")", new ZPKlammer(), ""),
                    new Block("'", null, ""),     // Ein Block ist etwas, das PDF Elemente enthalten darf
                    new Separator(",", ""),
                    new OperatorInfix("+", 10, new ZPSerie(), "Serienschaltung"), // Eine Reihenschaltung hat eine niedrigere Rangordnung als eine Parallelschaltung
                    new ObjektVariable("KS", new ZPKS(), "Kurzschluss"),
                    new ObjektVariable("DB", new ZPDraht(), "Drahtbrücke ohne besondere Funktion"),
                    new ObjektVariable("LL", new ZPLL(), "Leerlauf"),
                    new OperatorInfix("*", 15, new ZPParallel(), "Parallelschaltung"),
                    new OperatorInfix(".*.", 200, new ZPParallel(), "Parallelschaltung"), // kompilerbedingt komiische Bezeichnung
                    new OperatorInfix("|", 15, new ZPParallel(), "Parallelschaltung"),
                    new OperatorInfix("||", 15, new ZPParallel(), "Parallelschaltung"),
                    new ObjektVariable("R", new ZPR(), "ohmscher Widerstand"),
                    new ObjektVariable("Z", new ZPZ(), "allgemeine komplexe Impedanz"),
                    new ObjektVariable("C", new ZPC(), "Kondensator"),
                    new ObjektVariable("L", new ZPL(), "Induktivität"),
                    new ObjektVariable("U", new ZPU(), "ideale Spannungsquelle"),
                    new ObjektVariable("UW", new ZPUw(), "ideale Wechselspannungsquelle"),
                    new ObjektVariable("I", new ZPI(), "ideale Stromquelle"),
                    new ObjektVariable("UR", new ZPUR(), "ideale Spannungsquelle in Rückwärtsrichtung"),
                    new ObjektVariable("UWR", new ZPUwR(), "ideale Wechselspannungsquelle in Rückwärtsrichtung"),
                    new ObjektVariable("IR", new ZPIR(), "ideale Stromquelle in Rückwärtsrichtung"),
                    new ObjektVariable("BAT", new ZPBAT(), "ideale Spannungsquelle als Batterie"),
                    new ObjektVariable("BATR", new ZPBATR(), "ideale Spannungsquelle als Batterie in Rückwärtsrichtung"),
                    new ObjektVariable("A", new ZPAmpere(), "Amperemeter für die Strommmessung"),
                    new ObjektVariable("AR", new ZPAmpereR(), "Amperemeter für die Strommmessung in Rückwärtsrichtung"),
                    new ObjektVariable("V", new ZPVolt(), "Voltmeter für die Spannungsmessung"),
                    new ObjektVariable("VR", new ZPVoltR(), "Voltmeter für die Spannungsmessung in Rückwärtsrichtung"),
                    new Function("Par", new ZPParallel(), "Parallelschaltung"),
                    new Function("Ser", new ZPSerie(), "Serienschaltung"),
                    new Function("B", new ZPBruecke(), "Brückenschaltung B(Z1,Z2,Z3,Z4,Z5)"),
                    new Function("BS", new ZPBruecke(), "Brückenschaltung B(Z1,Z2,Z3,Z4,Z5)")
            });

    }

    public Zweipol parseZweipol(String s) throws Exception {
        // 'R1*R2;x' splits into ['R1*R2','x']. Only 'R1*R2' is parsed, and both parts go to
        // setSchaltungsParameter; without ';' the array has one element.
        String []ts=s.split(";");
        Element e=parse(ts[0]);
        if (e==null) throw new RuntimeException(s+ " kann nicht geparst werden!");
        // Each step works on the Zweipol returned by the previous one, since a step may return a
        // different node than the one it was called on. setNames and the parameters come last,
        // once the tree has its final shape.
        Zweipol ret =  ((Zweipol)e.getParseableObject());
        ret=ret.delKlammern();
        ret=ret.reduceSerPar();
        ret.setNames();
        ret.setSchaltungsParameter(ts);
        return ret;
    }

    public Schaltung parseSchaltung(String s) throws Exception {
        String []ts=s.split(";");
        Element e=parse(ts[0]);
        if (e==null) throw new RuntimeException(s+ " kann nicht geparst werden!");
        // Unlike parseZweipol, no bracket removal or series/parallel reduction runs here; the raw
        // parse result goes to GSSchaltung.
        Schaltung ret = new GSSchaltung(e);
        ret.setSchaltungsParameter(ts);
        return ret;
    }

    /**
     * Hierarchie Definition der ObjektVariablen mit integriertendem Typ
     */
    public static class ZPU extends ZPObjektVariable {
        /**
         * Source and meter classes differ only in type, reverse, mode and arrow. The U, UR, BAT,
         * BATR, UW and UWR sources and the voltmeters set PaintUPfeil; the current sources and
         * ammeters set PaintIPfeil, each a new PaintPfeil(true).
         */
        public ZPU() { type=ZPType.UQ; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPUR extends ZPObjektVariable {
        /**
         * Reverse forms repeat the forward form's settings and add reverse=true.
         */
        public ZPUR() { type=ZPType.UQ; reverse=true; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPI extends ZPObjektVariable {
        public ZPI() { type=ZPType.IQ; PaintIPfeil=new PaintPfeil(true); }
    }
    public static class ZPIR extends ZPObjektVariable {
        public ZPIR() { type=ZPType.IQ; reverse=true; PaintIPfeil=new PaintPfeil(true); }
    }
    public static class ZPBAT extends ZPObjektVariable {
        /**
         * mode is 1 for the BAT pair and 2 for the UW pair; the plain U pair leaves mode unset.
         */
        public ZPBAT() { type=ZPType.UQ; mode=1; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPBATR extends ZPObjektVariable {
        public ZPBATR() { type=ZPType.UQ; mode=1; reverse=true; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPUw extends ZPObjektVariable {
        public ZPUw() { type=ZPType.UQ; mode=2; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPUwR extends ZPObjektVariable {
        public ZPUwR() { type=ZPType.UQ; mode=2; reverse=true; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPAmpere extends ZPObjektVariable {
        public ZPAmpere() { type=ZPType.Ampere; PaintIPfeil=new PaintPfeil(true); }
    }
    public static class ZPAmpereR extends ZPObjektVariable {
        public ZPAmpereR() { type=ZPType.Ampere; reverse=true; PaintIPfeil=new PaintPfeil(true); }
    }
    public static class ZPVolt extends ZPObjektVariable {
        public ZPVolt() { type=ZPType.Volt; PaintUPfeil=new PaintPfeil(true); }
    }
    public static class ZPVoltR extends ZPObjektVariable {
        public ZPVoltR() { type=ZPType.Volt; reverse=true; PaintUPfeil=new PaintPfeil(true); }
    }

}
