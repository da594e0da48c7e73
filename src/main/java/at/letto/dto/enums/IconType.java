package at.letto.dto.enums;

/** Symbol eines Fragenkommentars (als Ordinalzahl gespeichert: Reihenfolge nicht ändern) */
public enum IconType {
    PROCESSING, REVIEWED, WARNING, BLOCKED
}
