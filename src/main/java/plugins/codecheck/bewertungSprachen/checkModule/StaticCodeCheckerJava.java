package plugins.codecheck.bewertungSprachen.checkModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugins.codecheck.bewertungSprachen.Bewertung;
import plugins.codecheck.konfiguration.BewertungConfiguration;

/**
 * Statische Prüfung von Java-Code (Imports, Schlüsselwörter, Stil)
 */
public class StaticCodeCheckerJava {

    /**
     * Group 1 is the imported name with an optional wildcard, allowing spaces around the dot. A
     * static import is captured without the word static.
     */
    private static final Pattern IMPORT = Pattern.compile("\\bimport\\s+(?:static\\s+)?([\\w.]+(?:\\s*\\.\\s*\\*)?)\\s*;");
    /**
     * Matches a whole trimmed line shaped like a method header. A statement such as "x = f(a);"
     * fails, because '=' and ';' are not allowed.
     */
    private static final Pattern METHODE = Pattern.compile("^(?:(?:public|protected|private|static|final|abstract|synchronized)\\s+)*"
            + "[\\w<>\\[\\]., ?]+\\s+\\w+\\s*\\([^)]*\\)\\s*(?:throws\\s+[\\w., ]+)?\\{?$");
    private static final Pattern KLASSE = Pattern.compile("\\bclass\\s+(\\w+)");
    /**
     * Rejects lines that start with a statement word but still match METHODE. For example, "else
     * if (a) {" would otherwise read as type "else", name "if".
     */
    private static final Pattern STEUERWORT = Pattern.compile("^(?:return|new|else|if|for|while|switch|catch|throw|do|try)\\b.*");

    private final String programm;
    private final BewertungConfiguration bewertungConf;
    /** Programm ohne Kommentare und ohne Inhalt der Text- und Zeichenkonstanten */
    private final String code;

    public StaticCodeCheckerJava(String programm, BewertungConfiguration bewertungConf) {
        this.programm = programm;
        this.bewertungConf = bewertungConf;
        this.code = bereinige(programm);
    }

    /** true, wenn nur erlaubte Imports verwendet werden */
    public boolean checkImports() {
        Matcher m = IMPORT.matcher(code);
        while (m.find()) {
            String imp = m.group(1).replaceAll("\\s", "");
            // For a wildcard the trailing dot is kept, so "java.io.*" becomes "java.io.". That
            // package is forbidden because the prefix "java.io.File" starts with it.
            String paket = imp.endsWith(".*") ? imp.substring(0, imp.length() - 1) : null;
            for (String verboten : bewertungConf.getVerboteneImports())
                if (imp.startsWith(verboten) || (paket != null && verboten.startsWith(paket))) return false;
        }
        // Also true when the program has no imports at all.
        return true;
    }

    /** Punkte für jedes konfigurierte Schlüsselwort, das im Code (außerhalb von Kommentaren und Texten) vorkommt */
    public Bewertung checkKeywords() {
        Bewertung b = neueBewertung("Schlüsselwörter");
        for (BewertungConfiguration.Schluesselwort k : bewertungConf.getKeywords()) {
            String wort = k.getWort().trim();
            // Pure word keywords need word boundaries, so "for" is not found in "format". Other
            // keywords, such as "++", are plain substrings.
            boolean gefunden = wort.matches("\\w+")
                    ? Pattern.compile("\\b" + wort + "\\b").matcher(code).find()
                    : code.contains(wort);
            // Every keyword adds to the total, but only found ones add to the result. With
            // keywords worth 2 and 3 where only the first is found, the result is 2 of 5.
            b.setGesamtpunkte(b.getGesamtpunkte() + k.getPunkte());
            if (gefunden) b.setErgebnis(b.getErgebnis() + k.getPunkte());
            b.getBegruendung().add("Schlüsselwort '" + wort + "' " + (gefunden ? "gefunden" : "fehlt") + ".");
        }
        return b;
    }

    /** Punkte der Dokumentation im Verhältnis der kommentierten Klassen und Methoden zu allen */
    public Bewertung checkStyle() {
        Bewertung b = neueBewertung("Dokumentation");
        int punkte = bewertungConf.getDokumentationConfig().getPunkte();
        int gesamt = 0, kommentiert = 0;
        String vorher = "";
        // vorher only holds the last line that is neither blank nor an annotation. This way a
        // Javadoc block above an annotation still counts for the header below it.
        for (String zeile : programm.split("\n")) {
            String z = zeile.trim();
            if (z.isEmpty() || z.startsWith("@")) continue;
            if (!STEUERWORT.matcher(z).matches() && (METHODE.matcher(z).matches() || KLASSE.matcher(bereinige(z)).find())) {
                gesamt++;
                if (vorher.endsWith("*/") || vorher.startsWith("//")) kommentiert++;
            }
            vorher = z;
        }
        b.setGesamtpunkte(punkte);
        // With 4 points and 3 of 4 headers commented, the result is 3.0. With no headers it is 0,
        // which avoids dividing by zero.
        b.setErgebnis(gesamt == 0 ? 0 : (double) punkte * kommentiert / gesamt);
        b.getBegruendung().add(kommentiert + " von " + gesamt + " Klassen und Methoden sind kommentiert.");
        return b;
    }

    /** Name der Hauptklasse des Programms */
    public String getProgramName() {
        return klassenName(programm);
    }

    /**
     * Name der Hauptklasse: die öffentliche Klasse, sonst die Klasse mit der main-Methode,
     * sonst die erste Klasse, sonst "Main".
     */
    public static String klassenName(String programm) {
        String code = bereinige(programm);
        Matcher m = Pattern.compile("\\bpublic\\s+(?:(?:final|abstract|strictfp)\\s+)*class\\s+(\\w+)").matcher(code);
        if (m.find()) return m.group(1);
        Matcher main = Pattern.compile("\\bstatic\\s+void\\s+main\\s*\\(").matcher(code);
        // ende is where main is declared, or the end of the code if there is no main.
        int ende = main.find() ? main.start() : code.length();
        String name = null;
        // The first class is always taken, and later ones only while they start before main. With
        // classes A and B, main inside B, and then C, the result is B.
        m = KLASSE.matcher(code);
        while (m.find() && (name == null || m.start() < ende)) name = m.group(1);
        return name == null ? "Main" : name;
    }

    /** entfernt Kommentare und den Inhalt von Text- und Zeichenkonstanten */
    static String bereinige(String code) {
        StringBuilder sb = new StringBuilder();
        int i = 0, n = code.length();
        while (i < n) {
            char c = code.charAt(i);
            // The newline itself is kept, so later line-based matching still sees separate lines.
            if (code.startsWith("//", i)) {
                while (i < n && code.charAt(i) != '\n') i++;
            } else if (code.startsWith("/*", i)) {
                // An unclosed block comment swallows the rest of the input. A single space
                // replaces it so that the tokens on both sides stay separate.
                int e = code.indexOf("*/", i + 2);
                i = e < 0 ? n : e + 2;
                sb.append(' ');
            } else if (c == '"' || c == '\'') {
                // Skips two characters at a backslash, so an escaped quote does not end the
                // literal. A newline also ends the scan.
                int j = i + 1;
                while (j < n && code.charAt(j) != c && code.charAt(j) != '\n') j += code.charAt(j) == '\\' ? 2 : 1;
                // Only an empty pair such as "" is left, so later regexes still see a literal but
                // none of its content.
                sb.append(c).append(c);
                i = j + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static Bewertung neueBewertung(String name) {
        Bewertung b = new Bewertung();
        b.setName(name);
        return b;
    }
}
