package at.letto.dto.enums;

/** Einheit der Bildbreite */
public enum Breite {
    Prozent, Pixel
}
