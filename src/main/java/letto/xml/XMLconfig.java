package letto.xml;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/* -------------------------------
 * Dies Klasse enthält Konfigurationsdaten, z.B. für den xml Parser
 *
 * Parameter sind int-Werte (Default 0) oder String-Werte (Default "")
 * Neue Konfigurationsdaten können über "set" zugewiesen werden --> neue Feldname wird angelegt
 * Zugriff über "getInt" bzw. "getString"
 *
 */

public class XMLconfig {
	/**
	 * Ints and strings live in separate maps, so one name can hold both an int and a string.
	 * toString lists the ints first.
	 */
	private Hashtable<String,Integer> intWerte=new Hashtable<String,Integer>();
	private Hashtable<String,String>  stringWerte=new Hashtable<String,String>();



	// ----------------------
	//    Zahlenwerte
	public void set(String name,int value) {
		intWerte.put(name,value);
	}
	public int getInt(String name) {
		// An unset name reads as 0, the same as an explicit 0.
		if (intWerte.containsKey(name)) return intWerte.get(name);
		return 0;
	}


	// ----------------------
	//    String Werte
	public void set(String name,String value) {
		// A null value is stored as "" because Hashtable rejects null values. As a result,
		// getString never returns null.
		if (value==null) value="";
		stringWerte.put(name,value);
	}
	public String getString(String name) {
		if (stringWerte.containsKey(name)) return stringWerte.get(name);
		return "";
	}


	/**
	 * gibt einen Vector mit allen Namen der Integer-Parameter (sortiert nach Namen)
	 */
	public Vector<String> getIntNames() {
		Vector<String> ret=new Vector<String>();
		ret.addAll(intWerte.keySet());
		Collections.sort(ret);
		return ret;
	}

	/**
	 * gibt einen Vector mit allen Namen der String-Parameter (sortiert nach Namen)
	 */
	public Vector<String> getStringNames() {
		Vector<String> ret=new Vector<String>();
		ret.addAll(stringWerte.keySet());
		Collections.sort(ret);
		return ret;
	}
	
	
	public String toString() {
		String ret = "";
		for (String n : getIntNames())    ret += (ret.length()==0 ? "XMLconfig["   : ",") + n + "=" + getInt(n);
		for (String n : getStringNames()) ret += (ret.length()==0 ? "XMLconfig["   : ",") + n + "=" + getString(n);
		// An empty config gives "XMLconfig[]". With int a=1 and string b="x", the result is
		// "XMLconfig[a=1,b=x]".
		ret += (ret.length()==0 ? "XMLconfig["   : "") + "]";
		return ret;
	}
	
}
