package at.letto.math.plugins;

import lombok.Getter;

/**
 * JavaScript-Bibliothek, die ein Plugin im Browser benötigt
 */
@Getter
public class JavascriptLibrary {

    /** Basis-URL des Servers, leer bei lokalen Bibliotheken */
    private String server = "";
    /** Pfad der Datei relativ zum Server bzw. zur Web-Anwendung */
    private String path;

    public JavascriptLibrary(String server, String path) {
        this.server = server;
        this.path = path;
    }

    /** lokale Bibliothek der Web-Anwendung */
    public JavascriptLibrary(String path) {
        this.path = path;
    }
}
