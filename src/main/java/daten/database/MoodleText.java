/*
 * Keeps a question's HTML text together with its ordered attached files. loadXML reads a Moodle
 * text element: each file whose img tag appears in the text is stored with that tag's attributes,
 * and the tag becomes a placeholder [IMGn], where n is the file's list position. toXML reverses
 * this by rebuilding img tags from the stored attributes and appending every file as base64. A
 * transient preview pair (file and name), set by setPreview and cleared by clearPreview, feeds
 * getPreviewImg.
 */
package daten.database;

import at.letto.dto.enums.Breite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

import letto.xml.XMLnode;

import org.w3c.dom.Node;

/**
 * Text einer Frage mit den angehängten Dateien. Im Text verweist [IMGn] auf files.get(n), daher
 * wird die Reihenfolge der Dateien gespeichert.
 */
@Entity
@Table(name = "moodletext")
@Getter @Setter
public class MoodleText implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Lob
    private String text = "";

    @OneToOne(mappedBy = "questionText")
    private Question parent;

    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn
    private List<MoodleFile> files = new ArrayList<>();

    // aktuell in der Vorschau gezeigte Datei
    @Transient
    private MoodleFile previewFile;
    @Transient
    private String previewName;

    public void setPreview(MoodleFile f, String filename) {
        previewFile = f;
        previewName = filename;
    }

    /** Vorschau der Datei als img-Tag, ohne Datei "" */
    public String getPreviewImg() {
        // Renders the preview at 100 percent width; the boolean passed on is not read by
        // MoodleFile.getImageWeb.
        return previewFile == null ? "" : previewFile.getImageWeb(new BildAngaben(100, Breite.Prozent), true);
    }

    public void clearPreview() {
        setPreview(null, null);
    }

    public void addfile(MoodleFile f) {
        // MoodleFile.parent is the owning side (mappedBy = "parent"), so it must be set for the
        // row to be linked to this text.
        f.setParent(this);
        files.add(f);
    }

    /**
     * Text und Dateien aus einem Moodle-Textelement (z.B. questiontext) mit text und file-Elementen;
     * img-Tags, die auf eine Datei zeigen (src="@@PLUGINFILE@@/name"), werden zu [IMGn].
     */
    public void loadXML(Node n) {
        // A null element leaves text and files unchanged.
        if (n == null) return;
        Node t = XMLnode.child(n, "text");
        text = t == null ? "" : t.getTextContent().trim();
        for (Node f : XMLnode.children(n, "file")) {
            String name = XMLnode.attr(f, "name", "");
            // The name is quoted so dots and other regex characters match literally; group 1 and
            // group 2 capture the attributes before and after src, which become the file's tag
            // string.
            Matcher m = Pattern.compile("<img([^>]*?)\\s+src=\"@@PLUGINFILE@@/" + Pattern.quote(name) + "\"([^>]*?)/?>").matcher(text);
            boolean img = m.find();
            // A file without a matching img tag is still stored, with empty tag attributes and no
            // placeholder in the text.
            MoodleFile mf = new MoodleFile(this, name, f.getTextContent().trim(), img ? m.group(1) + m.group(2) : "", false);
            // The index is taken before the add, so the first file becomes [IMG0]; replaceAll
            // gives every img tag for the same file name the same placeholder.
            if (img) text = m.replaceAll(Matcher.quoteReplacement("[IMG" + files.size() + "]"));
            files.add(mf);
        }
    }

    /** schreibt das Element name mit dem Text (img-Tags statt [IMGn]) und den Dateien */
    public void toXML(Vector<String> vs, int tab, String name) {
        // Works on a copy, so the stored text keeps its placeholders.
        String t = text;
        for (int i = 0; i < files.size(); i++) {
            MoodleFile f = files.get(i);
            // Width is written only when above 0, with a percent sign only for Breite.Prozent: 50
            // gives width="50%", while with Pixel it gives width="50".
            String tags = (f.getTagWidth() > 0 ? " width=\"" + f.getTagWidth() + (f.getBreite() == Breite.Prozent ? "%" : "") + "\"" : "")
                    + tag("height", f.getTagHeight()) + tag("alt", f.getTagAlt()) + tag("style", f.getTagStyle()) + tag("title", f.getTagTitle());
            // Placeholder i is replaced by the tag of files.get(i), matching the numbering used in
            // loadXML.
            t = t.replace("[IMG" + i + "]", "<img src=\"@@PLUGINFILE@@/" + f.getFilename() + "\"" + tags + ">");
        }
        vs.add(XMLnode.tab(tab) + "<" + name + " format=\"html\">\n");
        vs.add(XMLnode.element(tab + 1, "text", t));
        for (MoodleFile f : files)
            vs.add(XMLnode.tab(tab + 1) + "<file name=\"" + XMLnode.esc(f.getFilename()) + "\" path=\"/\" encoding=\"base64\">"
                    + Base64.getEncoder().encodeToString(f.getImage().getInhalt()) + "</file>\n");
        vs.add(XMLnode.tab(tab) + "</" + name + ">\n");
    }

    private static String tag(String name, String wert) {
        // A null or empty value yields "", so that attribute is left out of the tag.
        return wert == null || wert.isEmpty() ? "" : " " + name + "=\"" + wert + "\"";
    }
}
