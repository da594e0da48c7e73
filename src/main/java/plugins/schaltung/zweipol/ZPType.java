/*
 * Kinds of two-terminal element, stored by each Zweipol in its type field.
 */
package plugins.schaltung.zweipol;

/**
 * Art eines Zweipols.
 */
public enum ZPType {
    Diode, ZDiode, Oeffner, Schliesser, LED, LAMP, NTC, PTC, VDR, BRUECKE, C, Draht, KS, KLAMMER, L, LL,
    PARALLEL, SERIE, R, Z, UQ, IQ, Ampere, Volt
}
