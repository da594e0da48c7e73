package plugins.schaltung.zweipol;

import at.letto.math.Werte;
import at.letto.math.calculate.CalcDouble;
import at.letto.math.parser.Element;
import at.letto.math.parser.ObjektVariable;
import at.letto.math.parser.Variable;
import at.letto.math.parser.Wert;
import at.letto.math.parser.parse.Parseable;

import java.util.Hashtable;

/**
 * Base for named parts such as R or D. parserElement is the ObjektVariable, and argument is its
 * parameter as a ZPVariable or ZPWert.
 */
public abstract class ZPObjektVariable extends Zweipol {


	protected ObjektVariable parserElement = null;
	protected Parseable argument;
	protected String fixwert=null;

	public Element getParserElement() {
		return parserElement;
	}
	@Override
	public Zweipol clone() {
		ZPObjektVariable ret=(ZPObjektVariable)super.clone();
		try {
			// Only parserElement is reassigned here. If copying it throws, the error is ignored.
			ret.parserElement = (ObjektVariable)parserElement.copy();
		} catch (Exception e) {}
		return ret;
	}

	public void setParserElement(Element e) {
		if (!(e instanceof ObjektVariable)) throw new RuntimeException("Klasse der Objektvariablen passt nicht");
		parserElement = (ObjektVariable) e;
		// Only a Variable or Wert parameter is accepted. Anything else throws before argument is
		// set.
		if (!(parserElement.getWert() instanceof Variable) && !(parserElement.getWert() instanceof Wert)) throw new RuntimeException("Falscher Parameter bei Objektvariable!");
		argument = parserElement.getWert().getParseableObject();
		// A fixed value applies only to a Variable parameter. It is parsed with Werte.parseWert
		// and becomes the part value at once.
		if ((parserElement.getWert() instanceof Variable) && (parserElement.getFixwert()!=null)) {
			fixwert = parserElement.getFixwert().getArgument();
			setBTWert(new CalcDouble(Werte.parseWert(fixwert)));
		}
	}

	public void checkElement(Element e) {
		if (e instanceof ObjektVariable) return;
		throw new RuntimeException("Element-Typ passt nicht zu ParserObjektVariable!");
	}


	/**
	 * Werte der Bauteile setzen
	 * @param vars
	 */
	@Override
	public void setVars(Hashtable<String,Double> vars) {
		// Any other argument type leaves BTwert unchanged, for example the constructor default.
		if (argument instanceof ZPWert)         BTwert = ((ZPWert)argument).getWert();
		else if (argument instanceof ZPVariable) BTwert = ((ZPVariable)argument).getWert(vars);
	}

	/**
	 * Wenn der interne Parameter einen Index hat, wird dieser als Bezeichnung benutzt.
	 * Daraus wird der Index für die Schaltung ausgelesen
	 * Indizes werden mit Zahlen am Ende der Bezeichnungen definiert, Werte mit Komma am Ende
	 * @return Index als String
	 */
	public String getIndex() {
		// With text "R" and variable "R12" the result is "12". A plain "R", or a name not starting
		// with "R", gives "".
		if (argument instanceof ZPVariable) {
            String n=((ZPVariable)argument).parserElement.getName();
			if (n.startsWith(parserElement.getText())) {
				n=n.substring(parserElement.getText().length());
				if (n.length()>0) return n;
			}
		}
		return "";
	}

	/**
	 * Name des Zweipols
	 * @return Schaltungsbezeichnung
	 */
	public String getTexBezeichner() {
        String n=name;
        // With text "R", name "R3" gives "R_{3}" and name "R" gives "R".
        if (n.startsWith(parserElement.getText())) {
            n=n.substring(parserElement.getText().length());
            if (n.length()>0)
                return parserElement.getText()+"_{"+n+"}";
            else return parserElement.getText();
        }
        String bez=parserElement.getText();
    	// Source names other than "U" and "I" are shown as U or I, with the whole name as the
    	// subscript. For example, BAT with name "Ub" gives "U_{Ub}". The "BAT" prefix also covers
    	// BATR.
    	if (bez.startsWith("BAT")) bez="U";
    	else if (bez.equals("UR")) bez="U";
    	else if (bez.equals("UW")) bez="U";
    	else if (bez.equals("UWR")) bez="U";
    	else if (bez.equals("IR")) bez="I";
        return bez+"_{"+n+"}";
    }

	/**
	 * Index für den Zweipolnamen in der Schaltung setzen.
	 * Indizes werden mit Zahlen am Ende der Bezeichnungen definiert, Werte mit Komma am Ende
	 * Soll mit der Funktion getIndex immer wieder der gleiche Wert herauskommen
	 * ist es notwendig, dazu den Variablennamen mit dem Index zu versehen
	 * @param index Index
	 */
	public void setIndex(int index) {
		String ges="";
		// Appends '?' again so isGesucht stays true after renaming. For example, text "R" with
		// index 2 gives "R2?". Only Variable parameters are renamed.
		if (isGesucht()) ges="?";
		if (argument instanceof ZPVariable) {
			Variable v = ((ZPVariable)argument).parserElement;
			v.setText(parserElement.getText()+index+ges);
		}
	}

	/**
	 * Wenn das Bauteil als Gesucht definiert wird, sollte es gesondert gerennet werden
	 * Dazu muss bei der Bauteildefinition an das Element ein ? angefügt werden
	 */
	public Boolean isGesucht() {
		// A sought part needs a variable parameter whose text ends in '?'. A plain number with '?'
		// does not count.
		if (argument instanceof ZPVariable &&  parserElement.getWert().getText().endsWith("?")) return true;
		return false;
	}

	public String getFixwert() { return fixwert; }

}
