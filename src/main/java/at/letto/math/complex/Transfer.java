package at.letto.math.complex;

/**
 * Komplexe Übertragungsfunktion.
 */
public class Transfer {
}
