/*
 * Compiles the submitted program and the model code in memory with the system Java compiler, loads
 * each class without initializing it, and runs both in separate JVM processes that start the
 * CodeRunner class inside a temporary directory. Runs are described as numbered keys in a
 * properties file ("n.eingabe", "n.methode", ...), and results come back keyed by the same
 * numbers. The task list is built once and shared by the model run and the program run.
 * compileCode and compileMustercode must be called before macheBewertung or testeMustercode,
 * because they fill the bytecode maps and the model class name those methods read. Grading
 * compares status, return value and normalized output per run, or the static fields in the
 * internal-variables mode.
 */
package plugins.codecheck.bewertungSprachen.checkModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import plugins.codecheck.bewertungSprachen.Bewertung;
import plugins.codecheck.konfiguration.BewertungConfiguration;
import plugins.codecheck.konfiguration.CheckMethode;
import plugins.codecheck.konfiguration.TestSet;

/**
 * Dynamische Prüfung von Java-Code: kompiliert Programm und Mustercode im Speicher, führt beide mit den
 * Eingaben der Testfälle bzw. den Eingabewerten der Frage in einer eigenen JVM ({@link CodeRunner}) mit
 * Zeitgrenze aus und vergleicht Ausgaben, Rückgaben der konfigurierten Methoden und statische Variablen.
 */
public class DynamicCodeCheckerJava {

    /** Zeit, die ein Lauf (main oder eine Methode) höchstens dauern darf */
    static final long ZEITLIMIT_MS = 5000;
    /**
     * Longest value, in characters, that kurz shows in a reason before cutting it off with "...".
     */
    private static final int MAX_ANZEIGE = 200;

    private final String programm;
    private final String programName;
    private final BewertungConfiguration bewertungConf;
    /**
     * Bytecode maps keyed by binary class name; null before compilation and after a failed one.
     */
    private Map<String, byte[]> klassenProgramm;
    private Map<String, byte[]> klassenMuster;
    private String musterName;

    public DynamicCodeCheckerJava(String programm, String programName, BewertungConfiguration bewertungConf) {
        this.programm = programm;
        this.programName = programName;
        this.bewertungConf = bewertungConf;
    }

    /** kompiliertes Programm oder null */
    public Class<?> compileCode() {
        klassenProgramm = kompiliere(programName, programm);
        return lade(klassenProgramm, programName);
    }

    /** kompilierter Mustercode oder null */
    public Class<?> compileMustercode() {
        // The name obtained here is both the in-memory source file name, which javac requires to
        // match a public class, and the class to load.
        musterName = StaticCodeCheckerJava.klassenName(bewertungConf.getMustercode());
        klassenMuster = kompiliere(musterName, bewertungConf.getMustercode());
        return lade(klassenMuster, musterName);
    }

    /** vergleicht die Läufe des Programms mit denen des Mustercodes */
    public Bewertung macheBewertung() {
        Properties aufgaben = aufgaben();
        // Both runs receive the same task properties, so run n of the model lines up with run n of
        // the program.
        Properties soll = ausfuehren(klassenMuster, musterName, aufgaben);
        return bewerte(soll, ausfuehren(klassenProgramm, programName, aufgaben));
    }

    /** führt den Mustercode aus; endet ein Lauf nicht regulär, ist die Konfiguration fehlerhaft */
    public Bewertung testeMustercode() {
        Properties aufgaben = aufgaben();
        Properties soll = ausfuehren(klassenMuster, musterName, aufgaben);
        // Every run of the model must end with status ok or exit; an exception, a timeout or a
        // missing status stops with the run number.
        for (int nr = 1; nr <= Integer.parseInt(aufgaben.getProperty("anzahl")); nr++) {
            String fehler = zustand(soll, nr);
            if (fehler != null) throw new IllegalStateException("Der Mustercode besteht den Lauf " + nr + " nicht: " + fehler);
        }
        // Comparing the model with itself awards every part its full points, so the result shows
        // the reachable maximum.
        return bewerte(soll, soll);
    }

    /** Läufe: je Testfall (oder einer mit den Eingabewerten bei INTERNE_VARIABLEN) und je Methode */
    private Properties aufgaben() {
        Properties p = new Properties();
        String[] werte = bewertungConf.getDynamicCheckEingabewerte();
        // Example: values {"3","4"} become "3\n4\n", each on its own input line with a final
        // newline; without values the input is empty.
        String eingabewerte = werte == null ? "" : String.join("\n", werte) + "\n";
        int nr = 0;
        // In the internal-variables mode there is exactly one main run, marked by "felder", and
        // method runs start at number 2. Otherwise there is one run per test set, and a blank test
        // input falls back to the question's input values.
        if (interneVariablen()) {
            p.setProperty(++nr + ".eingabe", eingabewerte);
            p.setProperty(nr + ".felder", "ja");
        } else
            for (TestSet t : bewertungConf.getDynamicCheckTestsets())
                p.setProperty(++nr + ".eingabe", t.getEingabe() == null || t.getEingabe().isBlank() ? eingabewerte : t.getEingabe());
        // Example: two test sets and one method give 1.eingabe, 2.eingabe, 3.methode, 3.parameter
        // and anzahl=3.
        for (CheckMethode m : bewertungConf.getDynamicCheckMethoden()) {
            p.setProperty(++nr + ".methode", m.getName().trim());
            p.setProperty(nr + ".parameter", m.getParameter() == null ? "" : m.getParameter());
        }
        p.setProperty("anzahl", String.valueOf(nr));
        p.setProperty("zeit", String.valueOf(ZEITLIMIT_MS));
        return p;
    }

    private boolean interneVariablen() {
        return bewertungConf.getDynamicCheckType() == BewertungConfiguration.DynamicCheckType.INTERNE_VARIABLEN;
    }

    private Bewertung bewerte(Properties soll, Properties ist) {
        Bewertung b = new Bewertung();
        b.setName("Dynamische Codeprüfung");
        // The numbering here must follow the same order as in aufgaben, or parts would be compared
        // with the wrong runs.
        int nr = 0;
        if (interneVariablen())
            b.addBewertung(vergleicheVariablen(bewertungConf.getDynamicCheckPunkte(), soll, ist));
        else
            for (TestSet t : bewertungConf.getDynamicCheckTestsets())
                b.addBewertung(vergleiche("Testfall " + ++nr, t.getPunkte(), soll, ist, nr));
        // Matches the single main run of aufgaben, so the first method is compared as run 2.
        if (interneVariablen()) nr = 1;
        for (CheckMethode m : bewertungConf.getDynamicCheckMethoden())
            b.addBewertung(vergleiche("Methode " + m.getName() + "(" + Objects.toString(m.getParameter(), "") + ")", m.getPunkte(), soll, ist, ++nr));
        // Totals are sums of the parts, and each part's reasons are joined into one line prefixed
        // with its name.
        for (Bewertung t : b.getSubbewertungen()) {
            b.setErgebnis(b.getErgebnis() + t.getErgebnis());
            b.setGesamtpunkte(b.getGesamtpunkte() + t.getGesamtpunkte());
            b.getBegruendung().add(t.getName() + ": " + String.join(" ", t.getBegruendung()));
        }
        // Shows the program's output of run 1 only.
        b.setOutput(ist.getProperty("1.ausgabe"));
        return b;
    }

    /** ein Lauf: gleich, wenn Ausgabe, Rückgabe und eine allfällige Ausnahme übereinstimmen */
    private Bewertung vergleiche(String name, int punkte, Properties soll, Properties ist, int nr) {
        Bewertung b = teil(name, punkte);
        String fehler = zustand(ist, nr);
        String a = normal(soll.getProperty(nr + ".ausgabe")), e = normal(ist.getProperty(nr + ".ausgabe"));
        // The checks run in order: status, return value, output. The first difference decides the
        // reason and gives zero points. Identical exceptions with identical messages count as a
        // match, and the comparison continues. A timeout or abort of the program always fails, and
        // if the model threw while the program ended normally, the missing exception is reported.
        if (!regulaer(ist, nr) || !Objects.equals(zustand(soll, nr), fehler))
            b.getBegruendung().add(fehler == null ? "Das Programm endet ohne die erwartete Ausnahme." : fehler);
        else if (!Objects.equals(soll.getProperty(nr + ".rueckgabe"), ist.getProperty(nr + ".rueckgabe")))
            b.getBegruendung().add("Rückgabe erwartet: " + kurz(soll.getProperty(nr + ".rueckgabe"))
                    + ", erhalten: " + kurz(ist.getProperty(nr + ".rueckgabe")));
        else if (!a.equals(e))
            b.getBegruendung().add("Ausgabe erwartet: " + kurz(a) + ", erhalten: " + kurz(e));
        else {
            b.setErgebnis(punkte);
            b.getBegruendung().add("Ergebnis stimmt überein.");
        }
        return b;
    }

    /** statische Variablen der Klasse nach dem Lauf mit den Eingabewerten: Punkte anteilig */
    private Bewertung vergleicheVariablen(int punkte, Properties soll, Properties ist) {
        List<String> felder = new ArrayList<>();
        // Field values arrive as "1.feld.<name>"; only fields reported by the model count, and
        // extra ones from the program are ignored.
        for (String k : soll.stringPropertyNames()) if (k.startsWith("1.feld.")) felder.add(k);
        // Without model fields, or if the program's run timed out or was aborted, the run is
        // graded as a whole.
        if (felder.isEmpty() || !regulaer(ist, 1)) return vergleiche("Interne Variablen", punkte, soll, ist, 1);
        Bewertung b = teil("Interne Variablen", punkte);
        int gleich = 0;
        // Sorting keeps the order of the reasons stable.
        felder.sort(null);
        for (String k : felder) {
            // substring(7) strips the seven-character prefix "1.feld." so the reason names only
            // the variable.
            if (Objects.equals(soll.getProperty(k), ist.getProperty(k))) gleich++;
            else b.getBegruendung().add("Variable " + k.substring(7) + " erwartet: " + kurz(soll.getProperty(k))
                    + ", erhalten: " + kurz(ist.getProperty(k)) + ".");
        }
        // Points are shared proportionally: with 6 points and 2 of 3 fields equal, the result is
        // 4.0.
        b.setErgebnis((double) punkte * gleich / felder.size());
        b.getBegruendung().add(gleich + " von " + felder.size() + " Variablen stimmen überein.");
        return b;
    }

    private static Bewertung teil(String name, int punkte) {
        Bewertung b = new Bewertung();
        b.setName(name);
        b.setGesamtpunkte(punkte);
        return b;
    }

    /** null bei regulärem Ende, sonst die Beschreibung des Fehlers */
    private static String zustand(Properties e, int nr) {
        // A missing status defaults to "abbruch", which happens when the JVM ended before writing
        // the run's result; "exit" (the program called System.exit) counts as a regular end.
        switch (e.getProperty(nr + ".status", "abbruch")) {
            case "ok":
            case "exit":
                return null;
            case "ausnahme":
                return "Ausnahme " + e.getProperty(nr + ".fehler") + ": " + e.getProperty(nr + ".meldung");
            case "zeit":
                // With 5000 ms the text reads 5 s.
                return "Zeitüberschreitung: der Lauf dauerte länger als " + ZEITLIMIT_MS / 1000 + " s.";
            default:
                return "Das Programm wurde abgebrochen.";
        }
    }

    /** Lauf beendet (auch mit Ausnahme), nicht abgebrochen und nicht zu lang */
    private static boolean regulaer(Properties e, int nr) {
        String s = e.getProperty(nr + ".status", "abbruch");
        // An exception counts as a regular end here; only timeout and abort do not.
        return !s.equals("zeit") && !s.equals("abbruch");
    }

    /** Ausgabe ohne Leerzeichen am Zeilenende und ohne Leerzeilen am Ende */
    private static String normal(String s) {
        // Example: "a \r\nb\t\n\n" loses the carriage return, then the trailing blank and tab,
        // then the final line breaks, giving "a\nb".
        return s == null ? "" : s.replace("\r", "").replaceAll("[ \t]+\n", "\n").replaceAll("\\s+$", "");
    }

    private static String kurz(String s) {
        // null is shown as "-"; any other value is quoted and cut after MAX_ANZEIGE characters.
        return s == null ? "-" : "'" + (s.length() > MAX_ANZEIGE ? s.substring(0, MAX_ANZEIGE) + "..." : s) + "'";
    }

    /** kompiliert den Quelltext im Speicher; Klassenname -> Bytecode, null bei Übersetzungsfehlern */
    private static Map<String, byte[]> kompiliere(String name, String quelle) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // Without a system compiler, as on a runtime lacking the compiler module, the result is
        // null just like after a compile error.
        if (compiler == null || quelle == null) return null;
        Map<String, ByteArrayOutputStream> ausgaben = new HashMap<>();
        DiagnosticCollector<JavaFileObject> meldungen = new DiagnosticCollector<>();
        StandardJavaFileManager standard = compiler.getStandardFileManager(meldungen, null, StandardCharsets.UTF_8);
        // Redirects each class file javac writes into a byte buffer keyed by its binary name, so
        // nested classes land in the map too and nothing is written to disk.
        JavaFileManager speicher = new ForwardingJavaFileManager<StandardJavaFileManager>(standard) {
            @Override
            public JavaFileObject getJavaFileForOutput(Location ort, String klasse, JavaFileObject.Kind art, FileObject quelle) {
                return new SimpleJavaFileObject(URI.create("mem:///" + klasse.replace('.', '/') + art.extension), art) {
                    @Override
                    public OutputStream openOutputStream() {
                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        ausgaben.put(klasse, b);
                        return b;
                    }
                };
            }
        };
        JavaFileObject datei = new SimpleJavaFileObject(URI.create("string:///" + name + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean fehlerIgnorieren) {
                return quelle;
            }
        };
        // Annotation processing is disabled and warnings are suppressed; only the success flag
        // decides.
        boolean ok = compiler.getTask(null, speicher, meldungen, List.of("-proc:none", "-nowarn"), null, List.of(datei)).call();
        if (!ok) return null;
        Map<String, byte[]> klassen = new HashMap<>();
        ausgaben.forEach((k, v) -> klassen.put(k, v.toByteArray()));
        return klassen;
    }

    /** lädt die Klasse ohne sie zu initialisieren: der Code des Programms läuft nur im CodeRunner */
    private static Class<?> lade(Map<String, byte[]> klassen, String name) {
        if (klassen == null) return null;
        // Parent-first delegation: findClass is asked only for classes the parent loader cannot
        // find, and then defines them from the compiled bytes.
        ClassLoader loader = new ClassLoader(DynamicCodeCheckerJava.class.getClassLoader()) {
            @Override
            protected Class<?> findClass(String n) throws ClassNotFoundException {
                byte[] b = klassen.get(n);
                if (b == null) throw new ClassNotFoundException(n);
                return defineClass(n, b, 0, b.length);
            }
        };
        try {
            // initialize=false keeps static initializers from running in this JVM; a malformed or
            // unlinkable class yields null.
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * Führt die Aufgaben in einem eigenen Verzeichnis mit einer eigenen JVM aus; endet die JVM vor der
     * letzten Aufgabe (System.exit, Zeitüberschreitung, Absturz), übernimmt eine neue die restlichen.
     */
    private static Properties ausfuehren(Map<String, byte[]> klassen, String klasse, Properties aufgaben) {
        Properties ergebnis = new Properties();
        Path dir = null;
        try {
            dir = Files.createTempDirectory("codecheck");
            for (Map.Entry<String, byte[]> k : klassen.entrySet()) schreibe(dir, k.getKey(), k.getValue());
            // The runner's own class file is copied next to the program so the child JVM finds it
            // on the classpath ".".
            try (InputStream in = CodeRunner.class.getResourceAsStream("CodeRunner.class")) {
                schreibe(dir, CodeRunner.class.getName(), in.readAllBytes());
            }
            Properties a = new Properties();
            a.putAll(aufgaben);
            // The child learns from this key which class to run.
            a.setProperty("klasse", klasse);
            try (Writer w = Files.newBufferedWriter(dir.resolve("aufgaben.properties"), StandardCharsets.ISO_8859_1)) {
                a.store(w, null);
            }
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            int anzahl = Integer.parseInt(aufgaben.getProperty("anzahl"));
            int start = 1;
            while (start <= anzahl) {
                // Each child gets a small heap, serial GC and C1-only compilation, and runs in the
                // temp directory. It receives the task and result file names and the first run
                // number, and its console output is discarded.
                Process p = new ProcessBuilder(java, "-Xmx128m", "-XX:+UseSerialGC", "-XX:TieredStopAtLevel=1",
                        "-Dfile.encoding=UTF-8", "-cp", ".", CodeRunner.class.getName(),
                        "aufgaben.properties", "ergebnis.properties", String.valueOf(start))
                        .directory(dir.toFile())
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start();
                // Closing the pipe gives the child's standard input an immediate end of file.
                p.getOutputStream().close();
                // The wait covers all remaining runs plus a 30 s margin. For example, 3 runs from
                // start 1 allow 5000*3+30000 = 45000 ms before the process is killed.
                if (!p.waitFor(ZEITLIMIT_MS * (anzahl - start + 1) + 30000, TimeUnit.MILLISECONDS))
                    p.destroyForcibly().waitFor();
                Path datei = dir.resolve("ergebnis.properties");
                if (Files.exists(datei)) {
                    try (Reader r = Files.newBufferedReader(datei, StandardCharsets.ISO_8859_1)) {
                        // Results accumulate across JVMs, since each child may report only part of
                        // the runs.
                        ergebnis.load(r);
                    }
                    // Deleting the file keeps a later child's results from being mixed with stale
                    // ones.
                    Files.delete(datei);
                }
                // Example: with anzahl 4 and results for runs 1 and 2, start becomes 3 and a new
                // JVM continues there. A JVM that reports nothing still advances start by one, so
                // the loop always ends.
                int vorher = start;
                while (start <= anzahl && ergebnis.containsKey(start + ".status")) start++;
                // erster Lauf ohne Ergebnis (JVM abgestürzt): bleibt "abgebrochen"
                if (start == vorher) start++;
            }
        } catch (IOException e) {
            // A failure writing files or starting the process ends the whole check.
            throw new IllegalStateException("Die dynamische Codeprüfung konnte nicht gestartet werden: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the results collected so far are returned, and missing
            // runs count as aborted.
            Thread.currentThread().interrupt();
        } finally {
            // Runs even after an exception, removing the class files and property files.
            loesche(dir);
        }
        return ergebnis;
    }

    private static void schreibe(Path dir, String klasse, byte[] bytes) throws IOException {
        // Example: a.b.C is written to a/b/C.class below the directory.
        Path datei = dir.resolve(klasse.replace('.', '/') + ".class");
        Files.createDirectories(datei.getParent());
        Files.write(datei, bytes);
    }

    private static void loesche(Path dir) {
        if (dir == null) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes files before the directories that contain them.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // Reste im temporären Verzeichnis stören nicht
        }
    }
}
