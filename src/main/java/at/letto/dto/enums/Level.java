package at.letto.dto.enums;

/** Anforderungsbereich einer Kompetenz (als Ordinalzahl gespeichert: Reihenfolge nicht ändern) */
public enum Level {
    Reproduktion, Transfer, Reflexion
}
