package plugins.schaltung.elektrotechnik;

import java.awt.Graphics2D;

import plugins.SchaltungsPrintMode;

/**
 * Zeichnen einer Schaltung.
 */
public interface PaintableSchaltung {

    /** Breite in Rastereinheiten */
    int getSb();

    /** Höhe in Rastereinheiten */
    int getSh();

    void paintS(Graphics2D g, int x, int y, int M, SchaltungsPrintMode mode, int w);

    void calcS(SchaltungsPrintMode printmode);
}
