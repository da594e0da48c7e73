package at.letto.globalinterfaces;

import at.letto.tools.dto.FileDTO;
import at.letto.tools.dto.IMAGEUNIT;

import java.util.Base64;

/** Dienst zur Ablage und Anzeige von Bildern */
public interface ImageService {

    /** HTML-Bild zur Datei: img-Tag mit den Bilddaten als data-URL in der Breite der Datei */
    static String getImageWeb(FileDTO f, boolean web) {
        String typ = f.getFilename().substring(f.getFilename().lastIndexOf('.') + 1).toLowerCase();
        return "<img src=\"data:image/" + typ + ";base64," + Base64.getEncoder().encodeToString(f.getInhalt())
                + "\" width=\"" + Math.round(f.getWidth()) + (f.getUnit() == IMAGEUNIT.percent ? "%" : "px") + "\"/>";
    }
}
