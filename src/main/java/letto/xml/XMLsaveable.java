package letto.xml;

import java.util.Vector;

/**
 * Objekt, das sich im XML-Format speichern kann.
 */
public interface XMLsaveable {
    void toXML(Vector<String> vs, int tab, XMLconfig config);
}
