package plugins;

import at.letto.dto.enums.InputElement;
import at.letto.math.VarHash;

import daten.database.MoodleFile;
import daten.database.SubQuestion;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Basisklasse für Plugins, die im standardisierten Abgabeformular
 * statt einer Eingabe einen Button anzeigen, um über die LE-Methoden
 * eine Antwort für diese Aufgabe zu definieren.
 *
 */
public abstract class QuestionPluginLE extends QuestionPlugin implements PluginLE {


    protected int LEwidth=1000;
    protected int LEheight=1000;


    public QuestionPluginLE(String name, String params) {
        super(name, params);
        // The inherited drawing size matches the default LE image size of 1000 by 1000.
        width=1000;
        height=1000;
    }

    
    /**
     * Parst die LE-Parameter und erstellt das Bild
     * @param g Graphics2D auf dem gezeichnet werden soll
     * @param sq Subquestion in der dieses Plugin eingebettet ist
     * @param vars Variablen bereits ausgewertet
     */
    public void LEpaint(Graphics2D g, SubQuestion sq, VarHash vars) {
        // Parameters are parsed before painting so the drawing uses the current subquestion and
        // variables.
        parseLEParams(sq, vars);
        LEpaint(g);
    }
    
    /**
     * Voreingestellte Implementierung für QuestionPluginLE. Man kann diese durch jede andere MoodleFile-Cration ersetzen.
     * @param sq SubQuestion in der das LE Plugin eingebettet ist
     * @param vars Variablen bereits ausgewertet
     * @return Moodle Datei
     */	
    public MoodleFile getLEImage(SubQuestion sq, VarHash vars) {
        ByteArrayOutputStream os=new ByteArrayOutputStream();
        // The PNG is Base64-encoded while it is written. Closing the wrapper flushes the last
        // Base64 block, so os is complete only after this line. A write error leaves a partial or
        // empty string.
        try (OutputStream b64 = Base64.getEncoder().wrap(os)) {ImageIO.write(getLEAWTImage(sq, vars), "PNG", b64);} catch (IOException e) {}
        String image="";
        // Base64 output is plain ASCII, so decoding it as UTF-8 loses nothing.
        try {image=os.toString(StandardCharsets.UTF_8.name());} catch (UnsupportedEncodingException e1) {}
        String filename=name+".png" ;
        // Whitespace and commas become underscores: "Bild 1,a" gives "Bild_1_a.png".
        filename=filename.replaceAll("\\s", "_");
        filename=filename.replaceAll("\\,", "_");
        String tags="width=\"100%\"";
        
        return new MoodleFile(null, filename,image, tags, false);
    }    
    
    public BufferedImage getLEAWTImage(SubQuestion sq, VarHash vars) {
        parseLEParams(sq, vars);
        // ARGB keeps unpainted areas transparent.
        BufferedImage bi = new BufferedImage(LEwidth, LEheight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g=bi.createGraphics();
        LEpaint(g);
        g.dispose();
        return bi;
    }

    
    

    public int getLEwidth() {
        return LEwidth;
    }

    public int getLEheight() {
        return LEheight;
    }


    @Override
    public InputElement getInputElement() {
        // LE plugins show a button instead of an input field.
        return InputElement.Button;
    }
    
}
