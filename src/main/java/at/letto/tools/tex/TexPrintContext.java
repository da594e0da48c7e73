package at.letto.tools.tex;

import lombok.Getter;
import lombok.Setter;

import java.io.File;
import java.util.Vector;

/** Zustand während der Erzeugung eines LaTeX-Dokuments */
@Getter @Setter
public class TexPrintContext {

    /** Druckparameter: Ausgabepfad, Dokumentbeginn und Style-Zeilen */
    public static class PrintParameter {
        public String         PDFPfad = "";
        public String         DocInit = "";
        public Vector<String> rdp_sty = new Vector<>();
    }

    private Vector<String> texCode = new Vector<>();
    private PrintParameter pp      = new PrintParameter();
    private TexPrintMode   mode;
    /** Tex-Datei ohne Endung */
    private String         filename;
    /** Name der Zieldatei ohne Endung */
    private String         zielDateiname;
    private boolean        zip;
    private int            datasetNr;

    public void clearTexCode() {
        texCode.clear();
    }

    /** kompiliert filename.tex und liefert die erzeugte Datei */
    public File compileTex() {
        throw new UnsupportedOperationException("offen");
    }
}
