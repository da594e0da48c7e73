/*
 * Checks that FileDownloadView.load builds a PrimeFaces StreamedContent with the file name, a
 * content type chosen from the extension, and the file's bytes.
 */
package letto;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.primefaces.model.StreamedContent;

class FileDownloadViewTest {

    /** Download einer Datei mit Name und Inhaltstyp */
    @Test
    void load(@TempDir Path dir) throws Exception {
        Path pdf = Files.write(dir.resolve("katalog.pdf"), new byte[] {1, 2, 3});
        StreamedContent f = new FileDownloadView().load(pdf.toString());
        assertEquals("katalog.pdf", f.getName());
        assertEquals("application/pdf", f.getContentType());
        assertArrayEquals(new byte[] {1, 2, 3}, f.getStream().get().readAllBytes());
        // a.csv is never written, yet load still returns a content type. A .csv name gives
        // text/plain.
        assertEquals("text/plain", new FileDownloadView().load(dir.resolve("a.csv").toString()).getContentType());
    }
}
