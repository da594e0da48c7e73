/*
 * Reads and writes the "letto" XML format. loadXML picks this class when the root element is named
 * "letto", then lets readContentPrepare strip control characters before DOM parsing. parseXMLnode
 * copies the mode and databaseinfo attributes into conf and builds one object from the first known
 * child element. save writes the XML declaration, then has toXML wrap the object's own XML in a
 * letto element built from conf, and stores the lines via Cmd.writefile.
 */
package letto.xml;

import at.letto.tools.Cmd;
import at.letto.tools.LettoConfigDto;

import daten.database.Activity;
import daten.database.BeurteilungsConfig;
import daten.database.Category;
import daten.database.KlassenBeurteilung;
import daten.database.LehrerKlasse;
import daten.database.Question;
import daten.database.SubQuestion;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*  Dies Klasse verwaltet das LTO internen Format
 * 
 */
public class XMLfileLTO extends XMLfile {


	/**
	 * Same code that FILEVERSION.parseVersionString maps to LETTO_XML_V1.
	 */
	public static final String LETTO_XML_V1  ="101";

	public boolean checkRootElementName(String element) {
		// The name is the text before the first whitespace, so `letto mode="101"` matches, while
		// `lettox` does not.
		String name=getElementName(element);
		if (name.equals("letto")) return true;
		return false;
	}


	public void readContentPrepare(Vector<String> inhalt) {
		for (int i = 0; i < inhalt.size(); i++) {
			// Tab (9), LF (10) and CR (13) are kept. loadXML already drops characters 1 to 8, so
			// this step adds the removal of 11, 12 and 14 to 31.
			inhalt.set(i,inhalt.get(i).
					replaceAll("[\\x01-\\x08\\x0B\\x0C\\x0E-\\x1F]",""));    // erlaubte Zeichen >= 32 , 9, 10 , 13
		}		
	}


	public XMLsaveable parseXMLnode(Element root, XMLconfig conf, LettoConfigDto lettoConfigDto) {

		//	**************** LETTO
		if (root.getNodeName().equals("letto") && root.getNodeType()==Node.ELEMENT_NODE) {

			// Version feststellen
			NamedNodeMap attr_letto = root.getAttributes();		

			// Either attribute may be missing, and then conf keeps its previous value. An empty
			// mode is stored as it is.
			for (int k = 0; k <attr_letto.getLength(); k++) {
				if (attr_letto.item(k).getNodeType()==Node.ATTRIBUTE_NODE && attr_letto.item(k).getNodeName().equals("mode")) {
					String mode= attr_letto.item(k).getNodeValue();
					conf.set("version",mode);
				}
				if (attr_letto.item(k).getNodeType()==Node.ATTRIBUTE_NODE && attr_letto.item(k).getNodeName().equals("databaseinfo")) {
					conf.set("databaseinfo",attr_letto.item(k).getNodeValue());
				}
			}


			// ********** Kinder
			NodeList c = root.getChildNodes();
			// Only the first element child with a known name is built and returned; later siblings
			// are ignored. Text nodes and unknown elements are skipped. "category" and "test" both
			// yield a Category.
			for (int i=0;i<c.getLength();i++) {
				Node node=c.item(i);
				if (node.getNodeType()==Node.ELEMENT_NODE) {
					switch (node.getNodeName()) {
					case "category":    return new Category(null,node,conf,lettoConfigDto);
					case "test":        return new Category(null,node,conf,lettoConfigDto);
					case "lehrerklasse":return new LehrerKlasse(node,conf,lettoConfigDto);
					case "question":    return new Question(null,node,lettoConfigDto);
					case "subquestion": return new SubQuestion(null,node);
					case "klassenbeurteilung": return new KlassenBeurteilung(null,node,conf);
					case "Activity": return new Activity(null,node,conf,lettoConfigDto);   
					case "BeurteilungsConfig": return new BeurteilungsConfig(node,conf);  	
					}
				}
			}

		} else throw new RuntimeException("XML kann nicht geparst werden!");
		// Reached when no child has a known name; loadXML passes this null straight to its caller.
		return null;
	}




	/**
	 * conf is changed as a side effect: an empty version becomes "101". databaseinfo is written as
	 * "" if it was never set.
	 */
	public void toXML(XMLsaveable object, Vector<String> xml, int tabs, XMLconfig conf) {

		// Version eintragen
		if (conf.getString("version").length()<1) conf.set("version",LETTO_XML_V1);

		xml.add("<letto mode=\""+conf.getString("version")+"\" databaseinfo=\""+conf.getString("databaseinfo")+"\">\n");

		// Inhalt
		object.toXML(xml,tabs+1,conf);

		xml.add("</letto>\n");
	}

	
	
	
	/**
	 * Objekte in XML-Strukturen umwandeln , ins File Speichern
	 * 
	 */
	public static boolean save(XMLsaveable object,String filename,String databaseInfo,XMLconfig conf) {
		XMLfileLTO f=new XMLfileLTO();
		// Always overrides any version already in conf, so saved files are tagged 101.
		conf.set("version",LETTO_XML_V1);
		conf.set("databaseinfo", databaseInfo);
		conf.set("XMLMODE","letto");
		Vector<String> xml=new Vector<String>();
		try {
			xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			f.toXML(object,xml,0,conf);
		} catch (Exception e) {
			return false;
		}
		return Cmd.writefile(xml, filename);
	}
	
	
	
}
