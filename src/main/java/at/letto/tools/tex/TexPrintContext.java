package at.letto.tools.tex;

import lombok.Getter;
import lombok.Setter;

import at.letto.tools.Cmd;
import at.letto.tools.ZipFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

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

    /**
     * kompiliert filename.tex mit pdflatex und legt das PDF als zielDateiname.pdf im PDFPfad ab, bei zip
     * in zielDateiname.zip verpackt; liefert diese Datei oder null, wenn kein PDF entstand.
     */
    public File compileTex() {
        File tex = new File(filename + ".tex").getAbsoluteFile();
        File dir = tex.getParentFile();
        String basis = tex.getName().substring(0, tex.getName().length() - 4);
        File pdf = new File(dir, basis + ".pdf");
        pdf.delete();
        try {
            // nonstopmode: bei Fehlern im Text entsteht das PDF trotzdem, das Protokoll steht in basis.log
            Process p = new ProcessBuilder("pdflatex", "-interaction=nonstopmode", tex.getName()).directory(dir)
                    .redirectErrorStream(true).redirectOutput(new File(dir, basis + ".out")).start();
            if (!p.waitFor(120, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return null;
            }
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        String ziel = Cmd.renamePath(zielDateiname).replace('/', '_');
        File zielPdf = new File(pp.PDFPfad, ziel + ".pdf");
        zielPdf.delete();
        if (!pdf.exists() || !pdf.renameTo(zielPdf)) return null;
        if (!zip) return zielPdf;
        File zipDatei = new File(pp.PDFPfad, ziel + ".zip");
        try {
            ZipFileWriter zf = new ZipFileWriter(zipDatei.getPath());
            zf.addFile(zielPdf);
            zf.close();
        } catch (IOException e) {
            return null;
        }
        zielPdf.delete();
        return zipDatei;
    }
}
