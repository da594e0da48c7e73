/*
 * Builds a PrimeFaces StreamedContent for a file path, naming the download after the file and
 * choosing a content type from its extension. The last content built is kept for getFile.
 */
package letto;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.enterprise.context.RequestScoped;
import javax.inject.Named;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Implementierung der Datei-Download Funktion
 * 
 *
 */
@Named
@RequestScoped
public class FileDownloadView {

	private StreamedContent file;

	/**
	 * Laden einer Stream-basierten Datei über den angegebenen Pfad
	 * @param path
	 */
    public StreamedContent load(String path)  {
		Path p=Paths.get(path);
		String name=p.getFileName().toString();
		int lastIndexOf = name.lastIndexOf(".");
		// "report.pdf" gives "pdf", and a name without a dot gives "". Matching is case-sensitive,
		// so "PDF" reaches the default branch.
		String typ=lastIndexOf==-1?"":name.substring(lastIndexOf+1);
		String contentType="";
		// bestimme Contenttype
		switch (typ) {
			case "pdf": contentType="application/pdf"; break;
			case "zip": contentType="application/zip"; break;
			case "jpg": contentType="image/*"; break;
			case "png": contentType="image/*"; break;
			// wma falls through and is sent as audio/wav.
			case "wma": 
			case "wav": contentType="audio/wav"; break;
			case "mp3": contentType="audio/mpeg"; break;
			case "ogg": contentType="audio/ogg"; break;
			case "csv": 
			case "txt": contentType="text/plain"; break;
			// Unknown extensions become "application/" plus the extension, e.g. "docx" gives
			// "application/docx", and no extension gives "application/".
			default: contentType="application/"+typ; break;
		}
		
        file = DefaultStreamedContent.builder()
                .name(name)
                .contentType(contentType)
                .stream(() -> {
                    try {
                        return Files.newInputStream(p);
                    }
                    catch (IOException e) {
						e.printStackTrace();
                        return null;
                    }
                })
				.build();

		return file;
    }

    public StreamedContent getFile() {
    	return file;
    }
}
