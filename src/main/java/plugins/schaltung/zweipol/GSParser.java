/*
 * Parser that adds diodes, Zener diodes, LEDs, lamps, switches and NTC, PTC and VDR resistors to
 * ZPParser's element set. Each is an ObjektVariable whose ZPObjektVariable subclass fixes the
 * ZPType. The reverse variants only add reverse=true to the same type. parseSchaltung wraps the
 * first ';'-separated part of the input in a GSSchaltung and hands all parts to it as parameters.
 */
package plugins.schaltung.zweipol;

import at.letto.math.parser.Element;
import at.letto.math.parser.ObjektVariable;

import plugins.schaltung.elektrotechnik.GSSchaltung;
import plugins.schaltung.elektrotechnik.Schaltung;

public class GSParser extends ZPParser {


	/**
	 * Each nested class sets only type in its constructor, plus reverse for the R variants;
	 * everything else comes from ZPObjektVariable.
	 */
	public static class ZPDiode extends ZPObjektVariable {
	   public ZPDiode() { type=ZPType.Diode; }
	}
	public static class ZPDiodeR extends ZPObjektVariable {
	   public ZPDiodeR() { type=ZPType.Diode; reverse=true;  }
	}
	public static class ZPZDiode extends ZPObjektVariable {
	   public ZPZDiode() { type=ZPType.ZDiode; }
	}
	public static class ZPZDiodeR extends ZPObjektVariable {
	   public ZPZDiodeR() { type=ZPType.ZDiode; reverse=true;  }
	}
	public static class ZPOeffner extends ZPObjektVariable {
	   public ZPOeffner() { type=ZPType.Oeffner; }
	}
	public static class ZPSchliesser extends ZPObjektVariable {
	   public ZPSchliesser() { type=ZPType.Schliesser; }
	}
	public static class ZPLED extends ZPObjektVariable {
	   public ZPLED() { type=ZPType.LED; }
	}
	public static class ZPLEDR extends ZPObjektVariable {
		 public ZPLEDR() { type=ZPType.LED; reverse=true; }
	}
	public static class ZPLamp extends ZPObjektVariable {
	   public ZPLamp() { type=ZPType.LAMP; }
	}
	public static class ZPNTC extends ZPObjektVariable {
		public ZPNTC() { type=ZPType.NTC; }
	}
	public static class ZPPTC extends ZPObjektVariable {
		public ZPPTC() { type=ZPType.PTC; }
	}
	public static class ZPVDR extends ZPObjektVariable {
		public ZPVDR() { type=ZPType.VDR; }
	}


    /**
     * Java runs ZPParser's constructor first, so its elements are registered before these. 'Lamp'
     * and 'X' both map to a ZPLamp, each with its own instance.
     */
    public GSParser() throws Exception {
        //Komponentin hinzufügen
        register(new Element[] {
		new ObjektVariable("D", new ZPDiode(), "Diode"),
		new ObjektVariable("DR", new ZPDiodeR(), "Diode in Rückwärtsrichtung"),
		new ObjektVariable("LED", new ZPLED(), "Leuchtdiode"),
		new ObjektVariable("LEDR", new ZPLEDR(), "Leuchtdiode in Rückwärtsrichtung"),
		new ObjektVariable("Lamp", new ZPLamp(), "Glühbirne, Lampe"),
		new ObjektVariable("X", new ZPLamp(), "Glühbirne, Lampe"),
		new ObjektVariable("S", new ZPSchliesser(), "Schließender Schaltkontakt"),
		new ObjektVariable("O", new ZPOeffner(), "Öffnender Schaltkontakt"),
		new ObjektVariable("ZD", new ZPZDiode(), "Zenerdiode"),
		new ObjektVariable("ZDR", new ZPZDiodeR(), "Zenerdiode in Rückwärtzsrichtung"),
		new ObjektVariable("NTC", new ZPNTC(), "Temperaturabhängiger Widerstand NTC"),
		new ObjektVariable("PTC", new ZPPTC(), "Temperaturabhängiger Widerstand PTC"),
		new ObjektVariable("VDR", new ZPVDR(), "Spannungsabhängiger Widerstand VDR")
        });
    }


	@Override
	public Schaltung parseSchaltung(String s) throws Exception {
		// split drops trailing empty strings, so 'D1;' yields one part. Only ts[0] is parsed, and
		// the whole array, ts[0] included, goes to setSchaltungsParameter.
		String []ts=s.split(";");
		Element e=parse(ts[0]);
		if (e==null) throw new RuntimeException(s+ " kann nicht geparst werden!");
		Schaltung ret = new GSSchaltung(e);
		ret.setSchaltungsParameter(ts);
		return ret;
	}

}
