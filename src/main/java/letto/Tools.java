/*
 * Streams a file on the server to the browser as an attachment within the current JSF request,
 * setting type, length and file name; downloadZIP and downloadPDF only choose the MIME type.
 */
package letto;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * Herunterladen erzeugter Dateien im Browser.
 */
public class Tools {

    public static void downloadZIP(String filename) {
        download(filename, "application/zip");
    }

    public static void downloadPDF(String filename) {
        download(filename, "application/pdf");
    }

    // schickt die Datei als Antwort auf die laufende Anfrage
    private static void download(String filename, String contentType) {
        FacesContext fc = FacesContext.getCurrentInstance();
        ExternalContext ec = fc.getExternalContext();
        File f = new File(filename);
        // Drops headers and buffered output written so far, so only the file reaches the client.
        ec.responseReset();
        ec.setResponseContentType(contentType);
        ec.setResponseContentLength((int) f.length());
        ec.setResponseHeader("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
        try {
            Files.copy(f.toPath(), ec.getResponseOutputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Tells JSF to skip rendering the view, which would otherwise append page output after the
        // file.
        fc.responseComplete();
    }
}
