package letto.xml;

import at.letto.dto.enums.QuestionType;
import at.letto.tools.Cmd;
import at.letto.tools.LettoConfigDto;

import daten.database.Category;
import daten.database.Question;
import daten.moodle.MoodleCategoryException;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*  Dies Klasse verwaltet das MOODLE XML-File Format
 * 
 */
public class XMLfileMoodle extends XMLfile {

	public static final String MOODLE_V1     ="10";
	public static final String MOODLE_V2     ="20";
	public static final String MOODLE_V2_SQL ="21";
	public static final String MOODLE_V2_SQL_Online ="22";


	private Category rootCategory;
	private Category actualCategory;


	/**
	 * rootCategory is created here and again at the start of every parseXMLnode (the instance in
	 * XMLformats is shared by all loads).
	 */
	public XMLfileMoodle() {
		super();
		rootCategory=new Category();
		rootCategory.setName("");
		actualCategory = rootCategory;
	}

	public boolean checkRootElementName(String element) {
		String name=getElementName(element);
		if (name.equals("quiz")) return true;
		return false;
	}

	/**
	 * entferne alle $system$/   und   $course$/
	 */
	public void readContentPrepare(Vector<String> inhalt) {
		for (int i = 0; i < inhalt.size(); i++) {
			inhalt.set(i, inhalt.get(i).replaceAll("\\$course\\$\\/","").replaceAll("\\$system\\$\\/",""));
		}		
	}


	public XMLsaveable parseXMLnode(Element root, XMLconfig conf, LettoConfigDto lettoConfigDto) {
		rootCategory=new Category();
		rootCategory.setName("");
		actualCategory = rootCategory;

		//	**************** QUIZ
		if (root.getNodeName().equals("quiz") && root.getNodeType()==Node.ELEMENT_NODE) {

			// Version feststellen
			conf.set("version",MOODLE_V2);  // Moodle = V2 ohne version

			NamedNodeMap attr_quiz = root.getAttributes();		
			for (int k = 0; k <attr_quiz.getLength(); k++) {
				if (attr_quiz.item(k).getNodeType()==Node.ATTRIBUTE_NODE && attr_quiz.item(k).getNodeName().equals("mode")) {
					String mode= attr_quiz.item(k).getNodeValue();
					if (mode.length()>0) conf.set("version",mode);   // Mode abspeichern ... bezeichnet die DB Interpetation des XMLs unter MOodle2
				}
				if (attr_quiz.item(k).getNodeType()==Node.ATTRIBUTE_NODE && attr_quiz.item(k).getNodeName().equals("databaseinfo")) {
					conf.set("databaseinfo",attr_quiz.item(k).getNodeValue());   // databaseinfo abspeichern
				}
			}

			// ********** Kinder
			NodeList c = root.getChildNodes();
			for (int i=0;i<c.getLength();i++) {
				Node node=c.item(i);

				// Frage
				if (node.getNodeName().equals("question") && node.getNodeType()==Node.ELEMENT_NODE) {

					// Frage Typ
					NamedNodeMap attr = node.getAttributes();		
					for (int j = 0; j <attr.getLength(); j++) {
						if (attr.item(j).getNodeType()==Node.ATTRIBUTE_NODE && attr.item(j).getNodeName().equals("type")) {						

							// Question Node auf Category untersuchen
							if (attr.item(j).getNodeValue().equals("category")) {
								XMLgetCategory(node);					
							}

							else if (attr.item(j).getNodeValue().equals("test")) {      // "test" wie "category" behandeln
								XMLgetCategory(node);					
							}
							else if (!XMLgetQuestion(actualCategory, attr.item(j).getNodeValue(), node,conf.getString("version"),lettoConfigDto)) 
								System.out.println("Fragentyp "+attr.item(j).getNodeValue()+"unbekannt!\n");							
						}
					}
				}
			}
		}
		// rootCategory is returned even when the root element is not "quiz".
		return rootCategory;
	}






	/**
	 * Prüfung der verschiedenen Frage-Typen
	 * Eintragung in letto Format, Speicherung in der Category
	 * 
	 * @return true, falls der Fragetyp bekannt ist
	 */
	private boolean XMLgetQuestion(Category category,String moodleQuestionType,Node n,String version,LettoConfigDto lettoConfigDto) {
		QuestionType qt=QuestionType.getType(moodleQuestionType);
		if (qt!=null) {
			// Returns false for an unknown type, and the caller then prints a message.
			category.addQuestion(new Question(qt,n,XMLnode.XMLMODE.letto,FILEVERSION.parseVersionString(version),lettoConfigDto));  // Frage einfügen
			return true;
		}
		return false;
	}




	private void XMLgetCategory(Node n) {
		NodeList c = n.getChildNodes();
		for (int i=0;i<c.getLength();i++) {
			Node cat=c.item(i);
			if (cat.getNodeName().equals("category") && cat.getNodeType()==Node.ELEMENT_NODE) {

				// Category Text suchen
				NodeList c1 = cat.getChildNodes();						
				for (int j=0;j<c1.getLength();j++) {
					Node ctext=c1.item(j);
					if (ctext.getNodeName().equals("text") && ctext.getNodeType()==Node.ELEMENT_NODE) {

						// Category text auf Subtext testen
						NodeList c2 = ctext.getChildNodes();						
						for (int k=0;k<c2.getLength();k++) {
							// Default Text
							if (c2.item(k).getNodeType()==Node.TEXT_NODE) {
								// Every text or CDATA child adds its own path, and each path
								// starts again at the root.
								addCategoryPath(c2.item(k).getNodeValue());							
							}
							// CDATA Text
							else if (c2.item(k).getNodeType()==Node.CDATA_SECTION_NODE) {
								addCategoryPath(c2.item(k).getNodeValue());							
							}
						}
					}
				}
			}
		}
	}

	/**
	 * fügt Category-Path zum "rootCategory" Container hinzu
	 * 
	 * @param categorypath
	 */
	public Category addCategoryPath(String categorypath) {
		return addCategoryPath(categorypath,false);					
	}

	/**
	 * fügt Category-Path zum "rootCategory" Container hinzu
	 * 
	 * @param categorypath
	 */
	public Category addCategoryPath(String categorypath,boolean add) {
		String[] ac = categorypath.split("/");
		actualCategory = rootCategory;
		try {
			// Each segment is looked up or created under the previous level, starting from the
			// root, so paths are absolute. The add flag applies only to the last segment: "a/b/c"
			// creates three levels and passes add only for "c".
			for (int i=0;i<ac.length;i++)  actualCategory = actualCategory.addCategory(ac[i],actualCategory,(ac.length-1==i ? add:false));
		} catch (MoodleCategoryException e) {
			System.out.println("Die Kategorie "+categorypath+" kann nicht hinzugefügt werden!");
			// After a failure, actualCategory stays at the last level that was reached.
			return null;
		}
		return actualCategory;	
	}




	public void toXML(XMLsaveable object, Vector<String> xml, int tabs, XMLconfig conf) {
		// Version eintragen
		if(conf.getString("version").equals(MOODLE_V2_SQL)) xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<quiz mode=\"sql\" databaseinfo=\""+conf.getString("databaseinfo")+"\">\n");
		else xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<quiz mode=\"\" databaseinfo=\""+conf.getString("databaseinfo")+"\">\n");   // Moodle V2

		// Inhalt
		if (object instanceof Category) ((Category) object).toXML(xml, XMLnode.XMLMODE.moodle, 0);

		xml.add("</quiz>\n");			
	}

	
	
	/**
	 * Objekte in XML-Strukturen umwandeln , ins File Speichern
	 * 
	 */
	public static boolean save(Category category,String filename,String databaseInfo,XMLconfig conf) {
		XMLfileMoodle f=new XMLfileMoodle();
		conf.set("version",MOODLE_V2);
		conf.set("databaseinfo", databaseInfo);
		Vector<String> xml=new Vector<String>();
		try {
			// die XML-Deklaration schreibt toXML (eine zweite davor macht die Datei ungültig)
			f.toXML(category,xml,0,conf);
		} catch (Exception e) {
			return false;
		}
		return Cmd.writefile(xml, filename);
	}

}
