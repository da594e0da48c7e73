/*
 * Parser that keeps ZPParser's element set unchanged but builds a WSSchaltung from the first
 * ';'-separated part and returns that type directly.
 */
package plugins.schaltung.zweipol;

import at.letto.math.parser.Element;

import plugins.schaltung.elektrotechnik.WSSchaltung;

public class WSParser extends ZPParser {


    public WSParser() throws Exception {
    }

    @Override
    public WSSchaltung parseSchaltung(String s) throws Exception {
        String []ts=s.split(";");
        Element e=parse(ts[0]);
        if (e==null) throw new RuntimeException(s+ " kann nicht geparst werden!");
        WSSchaltung ret = new WSSchaltung(e);
        ret.setSchaltungsParameter(ts);
        return ret;
    }

}
