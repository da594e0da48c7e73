package at.letto.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/** allgemeine Hilfsmethoden für Strings und Dateien */
public class Cmd {

    /** Zeichen, die in Datei- oder Verzeichnisnamen nicht erlaubt sind (ohne "/") */
    private static final String VERBOTEN = "[\\\\:*?\"<>|\\x00-\\x1F]";

    /** ä->ae, ö->oe, ü->ue, ß->ss (auch Großbuchstaben) */
    public static String removeUmlaute(String s) {
        return s.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")
                .replace("Ä", "Ae").replace("Ö", "Oe").replace("Ü", "Ue").replace("ß", "ss");
    }

    /** ersetzt unerlaubte Zeichen eines Pfades durch "_", "/" bleibt erhalten */
    public static String renamePath(String path) {
        return path.replaceAll(VERBOTEN, "_");
    }

    /** ersetzt unerlaubte Zeichen im Dateinamen (Teil nach dem letzten "/") durch "_" */
    public static String renameFile(String name) {
        int i = name.lastIndexOf('/') + 1;
        return name.substring(0, i) + renamePath(name.substring(i));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** legt die Datei samt übergeordneten Verzeichnissen an */
    public static void GenerateFile(String filename) throws IOException {
        File f = new File(filename).getAbsoluteFile();
        f.getParentFile().mkdirs();
        f.createNewFile();
    }

    /** schreibt die Zeilen (mit ihren eigenen Zeilenumbrüchen) UTF-8-kodiert in die Datei */
    public static boolean writefile(Vector<String> lines, String filename) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(filename), StandardCharsets.UTF_8)) {
            for (String line : lines) w.write(line);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** true, wenn der Dateiname auf eine der Endungen endet (Groß-/Kleinschreibung egal) */
    public static boolean checkFileTyp(File f, String[] endungen) {
        String name = f.getName().toLowerCase();
        for (String e : endungen) if (name.endsWith("." + e.toLowerCase())) return true;
        return false;
    }
}
