package at.letto.tools.tex;

import java.io.File;

/** Dokument, das über LaTeX als PDF gedruckt werden kann */
public interface TexPrintable {

    /** erzeugt im Kontext die Zieldatei (PDF oder Zip) und liefert sie, null bei einem Fehler */
    File generateFile(TexPrintContext context);
}
