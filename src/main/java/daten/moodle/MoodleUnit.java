package daten.moodle;

import letto.xml.XMLnode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MoodleUnit {
	
	private double multiplier = 1;			// 1000 wenn km mit m zu multiplizieren
	private String unit_name = "";			// Einheit, z.B. "kg"
	
	

	public MoodleUnit() {
		multiplier = 1;
		unit_name = "";
	}
	public MoodleUnit(String name, double multi) {
		unit_name = name;
		multiplier = multi;
	}
	/**
	 * Starts from the defaults 1 and "", which each import call receives as its fallback while all
	 * child nodes are scanned.
	 */
	public MoodleUnit(Node n) {
		NodeList c = n.getChildNodes();
		for(int i=0; i<c.getLength(); i++) {
			Node node = c.item(i);
			multiplier = XMLnode.NodeImportDouble(multiplier, node, "multiplier");
			unit_name = XMLnode.NodeImportString(unit_name, node, "unit_name");
		}
	}
	

	// Klonen
	public MoodleUnit clone() {
		// Builds a fresh instance and copies both fields instead of using Object.clone.
		MoodleUnit ret = new MoodleUnit();
		ret.multiplier=multiplier;
		ret.unit_name=unit_name;
		return ret;
	}

	// To String / XML
	public String toString() {
		return "MoodleUnit [multiplier=" + multiplier + ", unit_name=" + unit_name + "]";
	}
	public String toXML(int tabs) {
		String ret = "";
		
		// Indented three levels deeper than tabs; the whole unit is written as one line with
		// unit_name XML-escaped.
		ret+=XMLnode.tab(tabs+3)+"<unit>"
				+"<multiplier>"+multiplier+"</multiplier>"
				+"<unit_name>"+XMLnode.esc(unit_name)+"</unit_name>"
				+"</unit>"
				+"\n";
				
		return ret;
	}


	// Getters
	public double getMultiplier() {
		return multiplier;
	}
	public String getUnit_name() {
		return unit_name;
	}
	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}
	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}
	
}
