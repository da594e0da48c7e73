package at.letto.tools.tex;

import at.letto.tools.LettoConfigDto;
import daten.database.User;

public class Tex {

    public enum PRINTMODE { PRINTFRAGE }

    /** maskiert die LaTeX-Sonderzeichen \ { } $ & # ^ _ % ~ (null ergibt "") */
    public static String stringToTex(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\textbackslash{}"); break;
                case '^':  sb.append("\\^{}"); break;
                case '~':  sb.append("\\~{}"); break;
                case '{': case '}': case '$': case '&': case '#': case '_': case '%':
                    sb.append('\\').append(c); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /** erzeugt das PDF (bzw. Zip) des Dokuments und liefert den Dateinamen */
    public static String generatePDF(TexPrintable doc, String name, TexPrintMode mode, LettoConfigDto config, User user) {
        throw new UnsupportedOperationException("offen");
    }
}
