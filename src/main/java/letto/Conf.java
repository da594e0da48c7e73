package letto;

import daten.database.Schule;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.enterprise.inject.spi.CDI;

import melnoRa.dialoge.ConfigBean;

/**
 * Programmweite Einstellungen; die gespeicherten Einstellungen (Tabelle GlobalConfig) gibt es nur im Server.
 */
public class Conf {

    public enum RES_MODE { SCHULE }

    private static final String REVISION = "1.0";

    /** globale Einstellung aus der Datenbank ("" wenn nicht gesetzt) */
    public static String Get(String key) {
        return config().get(key);
    }

    /** speichert eine Einstellung der Schule; info beschreibt sie nur (GlobalConfig hat kein Feld dafür) */
    public static void setGlobal(String key, String value, Schule schule, String info) {
        config().set(key, value, schule);
    }

    public static Iterable<Schule> getSchulen() {
        return config().getSchulen();
    }

    public static String getRevision() {
        return REVISION;
    }

    /** Meldungstext aus messages.properties, der Schlüssel selbst wenn es keinen gibt */
    public static String Res(String key) {
        try {
            return ResourceBundle.getBundle("messages").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getOS() {
        return System.getProperty("os.name");
    }

    public static boolean isLinux() {
        return getOS().toLowerCase().contains("linux");
    }

    public static boolean isWindows() {
        return getOS().toLowerCase().startsWith("windows");
    }

    /** true, wenn ein CDI-Container (der Anwendungsserver) läuft */
    public static boolean isServer() {
        try {
            CDI.current();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Zeilen einer Textdatei, leer wenn sie nicht gelesen werden kann */
    public static Vector<String> loadConfigFile(String filename) {
        try {
            return new Vector<>(Files.readAllLines(Paths.get(filename)));
        } catch (IOException e) {
            return new Vector<>();
        }
    }

    public static URL getResource(String name) {
        return Conf.class.getClassLoader().getResource(name);
    }

    private static ConfigBean config() {
        return CDI.current().select(ConfigBean.class).get();
    }
}
