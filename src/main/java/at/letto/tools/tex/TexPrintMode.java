package at.letto.tools.tex;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Vector;

/** Druckart und Datensätze eines LaTeX-Drucks */
@Getter @AllArgsConstructor
public class TexPrintMode {
    private Tex.PRINTMODE   printmode;
    /** Nummern der zu druckenden Datensätze */
    private Vector<Integer> datasets;
    private boolean         angabe;
    private boolean         loesung;
    private boolean         feedback;
}
