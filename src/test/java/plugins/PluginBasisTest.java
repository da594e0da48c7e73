/*
 * Tests the drawing and LE plugin base classes through two minimal subclasses whose remaining
 * abstract methods return null or do nothing. Zeichnung parses drawing commands that use variables
 * and paints them onto a 200 by 100 image. Bild fills its LE area red, so getLEImage can be
 * checked by reading back its PNG.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.globalinterfaces.ImageService;
import at.letto.globalinterfaces.LettoQuestion;
import at.letto.globalinterfaces.LettoVarHash;
import at.letto.math.VarHash;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcToleranz;
import at.letto.math.calculate.ScoreInfoDto;
import at.letto.math.plugins.PluginDto;
import at.letto.plugins.dto.PluginImageResultDto;
import at.letto.testquestion.dto.renderedQuestion.InputAnswer;

import daten.database.MoodleFile;
import daten.database.SubQuestion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class PluginBasisTest {

    /** Zeichen-Plugin mit einer Fläche von 200 x 100 Bildpunkten */
    static class Zeichnung extends QuestionPluginDrawExtension {
        /**
         * The pixel size is set before the definition is parsed; the test image uses the same 200
         * by 100.
         */
        Zeichnung(String params) { super("z", params); width = 200; height = 100; parsePluginParameters(params); }
        public String getPluginVersion() { return "1"; }
        public void setHandlerNameConfigDialog() { }
        public void setJsfRessourceConfigDialog() { }
        public ScoreInfoDto score(String a, CalcToleranz t, LettoVarHash v, InputAnswer i, double g) { return null; }
        public Vector<String> getVars() { return null; }
        /**
         * paint only draws the parsed elements through paintDrawElements, passing false.
         */
        public void paint(Graphics2D g, PluginImageResultDto dr) { paintDrawElements(g, false); }
        public Vector<String[]> getImageTemplates() { return null; }
        public String getAngabe(String params) { return null; }
        public PluginDto loadPluginDto(String p, LettoQuestion q, ImageService s, int nr) { return null; }
    }

    /** LE-Plugin, das seine Fläche rot füllt */
    static class Bild extends QuestionPluginLE {
        /**
         * The name Bild 1,a becomes the file name Bild_1_a.png, and LEwidth and LEheight fix the
         * image at 20 by 10.
         */
        Bild() { super("Bild 1,a", ""); LEwidth = 20; LEheight = 10; }
        public String getPluginVersion() { return "1"; }
        public void setHandlerNameConfigDialog() { }
        public void setJsfRessourceConfigDialog() { }
        public ScoreInfoDto score(String a, CalcToleranz t, LettoVarHash v, InputAnswer i, double g) { return null; }
        public Vector<String> getVars() { return null; }
        public void parseDrawParams(String p, LettoQuestion q, PluginImageResultDto dr) { }
        public void paint(Graphics2D g, PluginImageResultDto dr) { }
        public Vector<String[]> getImageTemplates() { return null; }
        public String getAngabe(String params) { return null; }
        public PluginDto loadPluginDto(String p, LettoQuestion q, ImageService s, int nr) { return null; }
        public void LEpaint(Graphics2D g) { g.setColor(Color.RED); g.fillRect(0, 0, LEwidth, LEheight); }
        public void LEevent(PluginEvent event) { }
        public void LEsetLoesung(String loesung) { }
        public String LEgetLoesung() { return null; }
        public void parseLEParams(SubQuestion sq, VarHash vars) { }
    }

    @Test
    void zeichenelementeMitVariablen() {
        // The last linie has three arguments instead of four and must be reported in err.
        String def = "linie(0,0,100,a);punkte(b/2,40);kreis(1,2);linie(0,0,1)";
        Zeichnung z = new Zeichnung(def);
        VarHash vars = new VarHash();
        vars.put("a", CalcErgebnis.parse("50"));
        vars.put("b", CalcErgebnis.parse("2*20"));
        z.parseDrawParams(def, null, null);
        // Evaluates the expressions with vars: a is 50 and b is 2*20 = 40, so punkte gets (20,
        // 40).
        z.calculateDrawParameters(vars, null);
        assertTrue(z.err.contains("linie(0,0,1)"), z.err);
        BufferedImage bild = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bild.createGraphics();
        // Drawing uses the current color white on a black RGB image, so white pixels mark drawn
        // elements and black ones untouched background.
        g.setColor(Color.WHITE);
        z.paint(g, null);
        // x 0..100 auf 200 Bildpunkte, y 50..0 auf 100 Bildpunkte: Linie von (0,100) nach (200,0), Punkt bei (40,20)
        assertEquals(Color.WHITE.getRGB(), bild.getRGB(100, 50));
        // The point (20, 40) maps to x = 20*2 = 40 and y = 100 - 40*2 = 20.
        assertEquals(Color.WHITE.getRGB(), bild.getRGB(40, 20));
        // At x 150 the line lies at y = 100 - 150/2 = 25, so (150, 90) stays black.
        assertEquals(Color.BLACK.getRGB(), bild.getRGB(150, 90));
    }

    @Test
    void leBildAlsPng() throws Exception {
        // getLEImage renders LEpaint into a MoodleFile; both arguments are null.
        MoodleFile f = new Bild().getLEImage(null, null);
        assertEquals("Bild_1_a.png", f.getFilename());
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(f.getImage().getInhalt()));
        assertEquals(20, png.getWidth());
        // The bottom-right pixel (19, 9) is red, so the whole 20 by 10 area was filled.
        assertEquals(Color.RED.getRGB(), png.getRGB(19, 9));
    }
}
