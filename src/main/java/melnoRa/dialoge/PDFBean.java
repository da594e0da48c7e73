package melnoRa.dialoge;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hilfen für den PDF-Druck.
 */
public class PDFBean {
    private static final Pattern NUMMER = Pattern.compile("(\\d{1,6})(?:-(\\d{1,6}))?");

    /**
     * Datensatz-Nummern aus einer Eingabe wie "1, 3-5" (ergibt 1,3,4,5); was keine Nummer
     * oder kein Bereich ist, wird übergangen.
     */
    public static Vector<Integer> getDatasetNumbers(String text) {
        Vector<Integer> ret = new Vector<>();
        for (String s : text.split("[,;\\s]+")) {
            Matcher m = NUMMER.matcher(s);
            if (!m.matches()) continue;
            int von = Integer.parseInt(m.group(1));
            int bis = m.group(2) == null ? von : Integer.parseInt(m.group(2));
            for (int i = von; i <= bis; i++) ret.add(i);
        }
        return ret;
    }
}
