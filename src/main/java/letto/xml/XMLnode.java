package letto.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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

    /** alle Kind-Elemente von n mit dem Namen name (null = alle) */
    public static List<Node> children(Node n, String name) {
        List<Node> ret = new ArrayList<>();
        if (n == null) return ret;
        NodeList c = n.getChildNodes();
        for (int i = 0; i < c.getLength(); i++)
            if (c.item(i).getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(c.item(i).getNodeName()))) ret.add(c.item(i));
        return ret;
    }

    /** erstes Kind-Element name oder null */
    public static Node child(Node n, String name) {
        List<Node> c = children(n, name);
        return c.isEmpty() ? null : c.get(0);
    }

    /** Text des Kind-Elements name (bei Moodle in dessen Element text), def wenn es fehlt */
    public static String text(Node n, String name, String def) {
        Node c = child(n, name);
        if (c == null) return def;
        Node t = child(c, "text");
        return (t != null ? t : c).getTextContent().trim();
    }

    /** Zahl im Kind-Element name, def wenn es fehlt oder keine Zahl enthält */
    public static double number(Node n, String name, double def) {
        try {
            return Double.parseDouble(text(n, name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Attribut name des Elements n, def wenn es fehlt */
    public static String attr(Node n, String name, String def) {
        return n instanceof Element && ((Element) n).hasAttribute(name) ? ((Element) n).getAttribute(name) : def;
    }

    /** maskiert die XML-Sonderzeichen für Text und Attributwerte */
    public static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Zeile &lt;name&gt;&lt;text&gt;s&lt;/text&gt;&lt;/name&gt; */
    public static String textElement(int tab, String name, String s) {
        return tab(tab) + "<" + name + "><text>" + esc(s) + "</text></" + name + ">\n";
    }

    /** Zeile &lt;name&gt;s&lt;/name&gt; */
    public static String element(int tab, String name, Object s) {
        return tab(tab) + "<" + name + ">" + esc(String.valueOf(s)) + "</" + name + ">\n";
    }
}
