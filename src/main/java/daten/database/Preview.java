/*
 * Holds the state behind an image preview whose source is either a FileDTO, a MoodleFile, or a
 * file picked by index from a MoodleText's file list. Each accessor checks fileDTO first, then
 * file, and falls back to a default when neither is set. zoom is a percentage, reset to 100 and
 * updated from a slider end event.
 */
package daten.database;

import at.letto.dto.enums.Breite;
import at.letto.globalinterfaces.ImageService;
import at.letto.tools.dto.FileDTO;
import at.letto.tools.dto.IMAGEUNIT;

import org.primefaces.event.SlideEndEvent;

public class Preview {
    private int zoom = 100;
    private int selImage = -1;
    private MoodleText text;
    private MoodleFile file;
    private FileDTO fileDTO;

    /**
     * text must be set and rowIndex a valid position in its files; the chosen file then becomes
     * the preview source.
     */
    public void setSelImage(int rowIndex) {
        selImage = rowIndex;
        file = text.getFiles().get(rowIndex);
    }

    /**
     * The file is resolved immediately, so selImage must already be a valid index into
     * text.getFiles().
     */
    public Preview(MoodleText text,int selImage) {
        this.text = text;
        this.selImage = selImage;
        this.file = text.getFiles().get(selImage);
        this.fileDTO = null;
    }

    public Preview(MoodleFile file) {
        this.text = null;
        this.selImage = -1;
        this.file = file;
        this.fileDTO = null;
    }

    public Preview(FileDTO fileDTO) {
        this.text = null;
        this.selImage = -1;
        this.file = null;
        this.fileDTO = fileDTO;
    }

    /**
     * Source priority is fileDTO, then file, then the indexed file of text, each rendered at 100
     * percent width; any exception or missing source returns an empty string.
     */
    public String getImg() {
        try {
            if (fileDTO!=null) return ImageService.getImageWeb(fileDTO,true);
            if (file!=null) return file.getImageWeb(new BildAngaben(100,Breite.Prozent), true);
            if ( (selImage >= 0) && (text!=null))
                return text.getFiles().get(selImage).getImageWeb(new BildAngaben(100,Breite.Prozent), true);
            return "";
        } catch (Exception ex) {
            return "";
        }

    }

    public void setZoomImg(SlideEndEvent event) {
        // The slider value is cast to int; if reading it fails, zoom keeps its previous value.
        try { zoom = (int)(event.getValue()); } catch (Exception ex) {}
    }

    public void resetZoomImg() {
        zoom = 100;
    }

    /**
     * When both sources are set both are updated; the MoodleFile receives the width truncated to
     * int, e.g. 33.7 becomes 33.
     */
    public void setTagWidth(double width) {
        if (fileDTO!=null) fileDTO.setWidth(width);
        if (file!=null) file.setTagWidth((int)width);
    }

    public double getTagWidth() {
        if (fileDTO!=null) return fileDTO.getWidth();
        if (file!=null) return file.getTagWidth();
        return 0;
    }

    public void setBreite(Breite width) {
        // Prozent maps to IMAGEUNIT.percent and every other Breite to px.
        if (fileDTO!=null) fileDTO.setUnit(width==Breite.Prozent ? IMAGEUNIT.percent:IMAGEUNIT.px);
        if (file!=null) file.setBreite(width);
    }

    public Breite getBreite() {
        // The reverse mapping reports any unit other than percent as Pixel; with no source the
        // default is Prozent.
        if (fileDTO!=null) return fileDTO.getUnit().equals(IMAGEUNIT.percent)?Breite.Prozent:Breite.Pixel;
        if (file!=null) return file.getBreite();
        return Breite.Prozent;
    }

    public boolean isDisabled() {
        // True exactly when the preview is backed by a FileDTO.
        return (!(fileDTO==null));
    }

    public int getZoom() {
        return zoom;
    }
    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getSelImage() {
        return selImage;
    }

    public MoodleText getText() {
        return text;
    }

    public void setText(MoodleText text) {
        this.text = text;
    }

    public MoodleFile getFile() {
        return file;
    }

    public void setFile(MoodleFile file) {
        this.file = file;
    }

    public FileDTO getFileDTO() {
        return fileDTO;
    }

    public void setFileDTO(FileDTO fileDTO) {
        this.fileDTO = fileDTO;
    }
}
