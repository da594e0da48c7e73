package at.letto.tools.tex;

/** Dokument, das über LaTeX als PDF gedruckt werden kann */
public interface TexPrintable {
}
