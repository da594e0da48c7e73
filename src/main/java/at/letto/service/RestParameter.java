package at.letto.service;

/** Parameter für die Verbindung zum Lizenzserver */
public class RestParameter {

    /**
     * Basis-URL des Lizenzservers: System-Property "lizenzserver.url", sonst Umgebungsvariable
     * LIZENZSERVER_URL, sonst http://localhost:8099
     */
    public static String getRestURILizenzserver() {
        String url = System.getProperty("lizenzserver.url", System.getenv("LIZENZSERVER_URL"));
        return url == null || url.isBlank() ? "http://localhost:8099" : url.trim();
    }
}
