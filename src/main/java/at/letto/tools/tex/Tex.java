/*
 * Escapes text for LaTeX and drives a printable document's PDF generation. generatePDF builds a
 * TexPrintContext with a per-user folder under the system temp directory, the print mode and the
 * LaTeX frame loaded from classpath resources. It then hands the context to the document, which
 * produces and returns the file.
 */
package at.letto.tools.tex;

import at.letto.tools.Cmd;
import at.letto.tools.LettoConfigDto;
import daten.database.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Tex {

    public enum PRINTMODE { PRINTFRAGE }

    /** maskiert die LaTeX-Sonderzeichen \ { } $ & # ^ _ % ~ (null ergibt "") */
    public static String stringToTex(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                // A plain \\ would be a LaTeX line break, so the backslash is spelled out; ^ and ~
                // get {} so no accent lands on the next character.
                case '\\': sb.append("\\textbackslash{}"); break;
                case '^':  sb.append("\\^{}"); break;
                case '~':  sb.append("\\~{}"); break;
                case '{': case '}': case '$': case '&': case '#': case '_': case '%':
                    // Example: "50% von a_b" becomes "50\% von a\_b".
                    sb.append('\\').append(c); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * erzeugt das PDF (bzw. Zip) des Dokuments im Druckverzeichnis des Benutzers name
     * (java.io.tmpdir/letto-pdf/name) mit dem LaTeX-Rahmen aus den Ressourcen tex/DocInit.tex und
     * tex/rdp_sty.tex und liefert den Dateinamen.
     */
    public static String generatePDF(TexPrintable doc, String name, TexPrintMode mode, LettoConfigDto config, User user) {
        // Cmd.renamePath replaces characters not allowed in file names but keeps "/"; a null name
        // falls back to the letto-pdf folder itself.
        File dir = new File(System.getProperty("java.io.tmpdir"), "letto-pdf/" + Cmd.renamePath(name == null ? "" : name));
        dir.mkdirs();
        TexPrintContext context = new TexPrintContext();
        context.setMode(mode);
        context.getPp().PDFPfad = dir.getPath();
        context.getPp().DocInit = resource("DocInit.tex");
        context.getPp().rdp_sty.addAll(Arrays.asList(resource("rdp_sty.tex").split("\n")));
        // The tex file is druck in a tex subfolder, given without extension as TexPrintContext
        // expects.
        context.setFilename(new File(dir, "tex/druck").getPath());
        File f = doc.generateFile(context);
        if (f == null || !f.exists()) throw new RuntimeException("Das PDF konnte nicht erzeugt werden (pdflatex)!");
        return f.getPath();
    }

    private static String resource(String name) {
        try (InputStream in = Tex.class.getResourceAsStream("/tex/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("LaTeX-Rahmen " + name + " fehlt", e);
        }
    }
}
