package at.letto.globalinterfaces;

import at.letto.tools.dto.FileDTO;

/** Dienst zur Ablage und Anzeige von Bildern */
public interface ImageService {

    /** HTML-Bild zur Datei */
    static String getImageWeb(FileDTO f, boolean web) {
        throw new UnsupportedOperationException("offen");
    }
}
