/*
 * Wraps a ZipOutputStream on one archive file; files are added one at a time and close finishes
 * the archive.
 */
package at.letto.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** schreibt Dateien in ein Zip-Archiv */
public class ZipFileWriter {

    private final ZipOutputStream zip;

    public ZipFileWriter(String zipFile) throws IOException {
        zip = new ZipOutputStream(new FileOutputStream(zipFile));
    }

    /** fügt die Datei unter ihrem Namen (ohne Pfad) ein */
    public void addFile(File f) throws IOException {
        // Only the bare file name is stored, so adding two files of equal name throws a
        // ZipException for the duplicate entry.
        zip.putNextEntry(new ZipEntry(f.getName()));
        Files.copy(f.toPath(), zip);
        zip.closeEntry();
    }

    public void close() {
        try {
            zip.close();
        } catch (IOException e) {
        }
    }
}
