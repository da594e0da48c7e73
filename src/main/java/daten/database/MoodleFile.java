package daten.database;

import at.letto.dto.enums.Breite;

import java.io.Serializable;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Datei eines MoodleText mit den Attributen des img-Tags, mit dem sie im Text angezeigt wird.
 */
@Entity
@Table(name = "moodlefile")
@Getter @Setter
public class MoodleFile implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private MoodleText parent;

    private String filename = "";
    private String fileExtention = "";

    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    private Image image = new Image();

    // Attribute des img-Tags
    private int tagWidth;
    @Enumerated(EnumType.STRING)
    private Breite breite = Breite.Prozent;
    private String tagHeight = "";
    private String tagAlt = "";
    private String tagStyle = "";
    private String tagTitle = "";

    public MoodleFile() {
    }

    public MoodleFile(MoodleText parent) {
        this.parent = parent;
    }

    /**
     * Datei aus Base64-Daten; tags sind Attribute des img-Tags, z.B. width="100%". Der Schalter
     * wird vom Aufrufer mit false übergeben und von der Datei nicht ausgewertet.
     */
    public MoodleFile(MoodleText parent, String filename, String base64Image, String tags, boolean intern) {
        this(parent);
        this.filename = filename;
        fileExtention = getFileType();
        image.setInhalt(Base64.getMimeDecoder().decode(base64Image));
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(tags);
        while (m.find()) {
            String v = m.group(2);
            switch (m.group(1)) {
                case "width" -> {
                    if (v.matches("\\d+%?")) tagWidth = Integer.parseInt(v.replace("%", ""));
                    breite = v.endsWith("%") ? Breite.Prozent : Breite.Pixel;
                }
                case "height" -> tagHeight = v;
                case "alt" -> tagAlt = v;
                case "style" -> tagStyle = v;
                case "title" -> tagTitle = v;
                default -> { }
            }
        }
    }

    /**
     * Dateityp laut Dateiname: Endung nach dem letzten Punkt in Kleinbuchstaben, ohne Punkt "".
     */
    public String getFileType() {
        int i = filename == null ? -1 : filename.lastIndexOf('.');
        return i < 0 ? "" : filename.substring(i + 1).toLowerCase();
    }

    /** img-Tag mit den Bilddaten als data-URL in der Breite laut angaben. */
    public String getImageWeb(BildAngaben angaben, boolean web) {
        String einheit = angaben.getBreite() == Breite.Prozent ? "%" : "px";
        return "<img src=\"data:image/" + getFileType() + ";base64," + Base64.getEncoder().encodeToString(image.getInhalt())
                + "\" width=\"" + Math.round(angaben.getGroesse()) + einheit + "\" alt=\"" + tagAlt + "\" title=\"" + tagTitle + "\"/>";
    }
}
