package letto.xml;

import at.letto.tools.LettoConfigDto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 *   Diese Abstracte Daten kann XML Daten in verschiedenen Funktionen abspeichern bzw. wieder laden
 *   
 *   Daten können sein z.b. moodle fragenkatalog, Test/Beurteilungsdaten   
 *   
 */

public abstract class XMLfile {

	/**
	 * Verschiedene Versionen von Fragenkatalogen
	 * 
	 *   MOODLE_V1             10
	 *   MOODLE_V2             20   XML aus der Moodle Fragendatenbank
	 *   MOODLE_V2_SQL         21   quiz mode="sql" databaseinfo="dbinfo"
	 *   MOODLE_V2_SQL_Online  22
	 *   LETTO_XML_V1          101  letto mode="101" databaseinfo="dbinfo"
	 *   
	 *   UNKNOWN   unbekanntes Version
	 */
	public enum FILEVERSION {
		UNKNOWN,
		MOODLE_V1,
		MOODLE_V2,
		MOODLE_V2_SQL,
		MOODLE_V2_SQL_Online,
		LETTO_XML_V1;
		public static FILEVERSION parseVersionString(String v) {
			try {
				// Non-numeric input, null input and unlisted numbers all give UNKNOWN. For
				// example, "21" gives MOODLE_V2_SQL.
				int ver=Integer.parseInt(v);
				switch(ver) {
				case 10  : return MOODLE_V1;   
				case 20  : return MOODLE_V2;
				case 21  : return MOODLE_V2_SQL;
				case 22  : return MOODLE_V2_SQL_Online;
				case 101 : return LETTO_XML_V1;
				}
			} catch (Exception e) {return UNKNOWN;}
			return UNKNOWN;
		}
		private int toInt() {
			switch (this) {
			case MOODLE_V1     : return 10;   
			case MOODLE_V2     : return 20;
			case MOODLE_V2_SQL : return 21;
			case MOODLE_V2_SQL_Online : return 22;
			case LETTO_XML_V1  : return 101;
			}
			return 0;
		}
		@Override
		public String toString() {
			// This prints the numeric code, so UNKNOWN prints "0", which parseVersionString maps
			// back to UNKNOWN.
			return ""+toInt();
		}
	}

	/**
	 * schreibt Objekt (mit allen Unterobjekten) im XML Format in den Vector xml
	 * 
	 * @param conf , sowie die Version
	 */
	abstract public void toXML(XMLsaveable object, Vector<String> xml, int tabs, XMLconfig conf);

	/**
	 * prüft ob ein bestimmtes Root Element dem Filetype entspricht
	 * @return true, falls das Root Element zum Filetyp passt
	 */
	abstract public boolean checkRootElementName(String element);

	/**
	 * interpretiert einen XML-Node und gibt alle Unterobjekte im XMLsaveable-Objekt zurück
	 */
	abstract public XMLsaveable parseXMLnode(Element element, XMLconfig conf, LettoConfigDto lettoConfigDto);


	/**
	 * Diese Funktion kann überschrieben werden um den Input (z.B. für den XML-Parser) zu präparieren.
	 * zb. $system$ in Moodle für die Filepaths entfernen, ...
	 */
	public void readContentPrepare(Vector<String> inhalt) {}

	// --------------------------------------------------------
	// Verschiedene Formate eintragen
	// --------------------------------------------------------
	public static final Vector<XMLfile> XMLformats=registerXMLfiles();

	/**
	 * holt Elementname aus einem XML-Element
	 * @return null oder der Elementname (siehe XML-Rootelement im File)
	 */
	protected String getElementName(String element) {
		// The name is the text before the first whitespace (or the whole element without
		// attributes). 'quiz mode=""' gives "quiz", a bare "quiz" gives "quiz" too.
		Matcher m = Pattern.compile("^([^\\s]+)(\\s.*)?$").matcher(element);
		if (m.find()) return m.group(1); 
		return null;
	}


	/**
	 * Default XML Format Interpretationen registrieren
	 */
	private static Vector<XMLfile> registerXMLfiles() {
		// LTO is registered before Moodle and is therefore checked first. This list is built once
		// when the class loads and shared by every load.
		Vector<XMLfile> ret=new Vector<XMLfile>();
		ret.add(new XMLfileLTO());
		ret.add(new XMLfileMoodle());
		return ret;
	}


	/*
	 *   String aller Zeilen ( ohne <?...?> <!-- --> )
	 *   
	 *   return: erster root element, oder null
	 */
	private static String getRootElementString(Vector<String> inhalt) {
		String line="";   // alles bis <..>  
		for (String s:inhalt) {
			line+=s.trim();
			line=line.replaceAll("\\<\\?.*?\\?\\>", "");
			line=line.replaceAll("\\<\\!\\-\\-.*?\\-\\-\\>", "");
			line=line.trim();
			Matcher m;
			// Lines are joined until the text contains a '<' whose next character is not '?' or
			// '!'. The group is everything up to the last '>' read so far, without the brackets.
			// For example, '<quiz mode="">' gives 'quiz mode=""'.
			if ((m=Pattern.compile("\\<([^\\?\\!]+.*)\\>").matcher(line)).find()) {
				return m.group(1);
			} 
		}
		return null;	
	}



	/**
	 * Lese Datei in ein XMLsaveable Objekt, kann ein beliebiges XML
	 * 
	 * Das Objekt ist ein speicherbares Objekt,  i.d.R. eine Category aber auch Klasse, Test, Frage, Beurteilung, ...
	 */
	public static XMLsaveable loadXML(String filename, XMLconfig conf, LettoConfigDto lettoConfigDto) {
		// A missing, unreadable or directory file, or an IOException, all end in the same
		// RuntimeException.
		if (filename==null || filename.length()==0) throw new RuntimeException("Dateiname leer!");
		File file = new File(filename);
		BufferedReader reader=null;
		if (file.exists() && file.canRead() && !file.isDirectory()) {

			try {
				reader = new BufferedReader(new FileReader(file, java.nio.charset.StandardCharsets.UTF_8));
				return loadXML(reader, conf, lettoConfigDto);
			} catch (IOException e) { }
		}
		throw new RuntimeException("Datei kann nicht gelesen werden!");
	}



	/**
	 * interpretiere Buffered Reader Instanz in ein XMLsaveable Objekt, kann ein beliebiges XML
	 */
	public static XMLsaveable loadXML(BufferedReader reader, XMLconfig conf, LettoConfigDto lettoConfigDto) {
		try {
			DOMParser parser = new DOMParser();
			Element root=null;
			String sl;
			XMLfile xmlfile=null;

			try {
				// no read whitespace    --  wird scheinbar bei den Elementen NewLineString gefüllt!--> trim
				parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
				// keine externen Entities und DTDs laden
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

				// alle Einträge einlesen
				Vector<String> inhalt=new Vector<String>();

				while ((sl=reader.readLine())!=null) {
					StringBuilder sb = new StringBuilder();
					for (char c: sl.toCharArray()) {
						// Characters with codes 0 to 8 are dropped, while tab and everything above
						// are kept. readLine strips line ends, and they are added back as "\n"
						// when the lines are joined.
						if (c> 8) sb.append(c);
					}
					sl = sb.toString();
					inhalt.add(sl);
				}

				// Format bestimmen
				String rootElementString=getRootElementString(inhalt);
				// The first registered format whose root-name check succeeds is used, so the order
				// in registerXMLfiles decides when several formats could match.
				for (XMLfile f :XMLfile.XMLformats) if (xmlfile==null && rootElementString!=null) if (f.checkRootElementName(rootElementString)) xmlfile=f;

				// parsen,  XML->Object
				if (xmlfile!=null) {
					// Format-specific cleanup runs after the format is chosen and before parsing.
					// It edits the line vector in place.
					xmlfile.readContentPrepare(inhalt);    // $system$ entfernen, Fehlerhafte Zeichen entfernen

					StringBuffer inhaltAsString=new StringBuffer();
					for (String s:inhalt) inhaltAsString.append(s+"\n");
					parser.parse(new InputSource(new StringReader(inhaltAsString.toString())));

					// Get root Element
					Document d = parser.getDocument();
					root = d.getDocumentElement();
				}
			}  catch (SAXException e) {
				reader.close();
				throw new RuntimeException("Ein XML-Parser-Fehler ist aufgetreten: "+e);
			}

			// The reader is closed here, so callers must not use it after loadXML.
			reader.close();

			// Objekt aufbauen
			if (root==null || xmlfile==null) throw new RuntimeException("Die Datei hat ein ungültiges Format!");
			return xmlfile.parseXMLnode(root,conf,lettoConfigDto);    // aus Document (Baum) Objekt aufbauen

		} catch (IOException e) { 
			e.printStackTrace();
		}

		// Only reached after an IOException.
		throw new RuntimeException("Datei kann nicht gelesen werden!");
	}
}
