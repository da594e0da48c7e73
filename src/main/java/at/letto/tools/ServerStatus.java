/*
 * Reports facts about the running JVM and host from system properties and the local InetAddress,
 * falling back to "unbekannt" where a lookup fails or a property is absent.
 */
package at.letto.tools;

import java.net.InetAddress;

/** Informationen über den laufenden Server */
public class ServerStatus {

    public static String getBetriebssystem() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    public static String getJavaVersion() {
        return System.getProperty("java.version");
    }

    /** Name des JEE-Servers aus den System-Properties, sonst "unbekannt" */
    public static String getServerVersion() {
        // product.name wins over glassfish.version; the fallback text appears only when both are
        // unset.
        return System.getProperty("product.name", System.getProperty("glassfish.version", "unbekannt"));
    }

    public static String getIP() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return "unbekannt";
        }
    }

    public static String getHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "unbekannt";
        }
    }
}
