package at.letto.dto.enums;

/** Zeitraum einer Note (als Ordinalzahl gespeichert: Reihenfolge nicht ändern) */
public enum Semestrierung {
    Ganzjaehrig, Semester1, Semester2
}
