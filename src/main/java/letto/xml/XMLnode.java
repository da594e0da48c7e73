package letto.xml;

import org.w3c.dom.Node;

/**
 * Hilfen zum Lesen und Schreiben von XML-Knoten.
 */
public class XMLnode {

    public enum XMLMODE { letto, moodle }

    /** Text des Knotens n, wenn er name heißt, sonst def */
    public static String NodeImportString(String def, Node n, String name) {
        return name.equals(n.getNodeName()) ? n.getTextContent() : def;
    }

    /** Zahl im Knoten n, wenn er name heißt und eine Zahl enthält, sonst def */
    public static double NodeImportDouble(double def, Node n, String name) {
        try {
            return Double.parseDouble(NodeImportString(def + "", n, name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** n Tabulatoren */
    public static String tab(int n) {
        return "\t".repeat(Math.max(n, 0));
    }
}
