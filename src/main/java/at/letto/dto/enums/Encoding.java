package at.letto.dto.enums;

/** Zeichenkodierung von Importdateien */
public enum Encoding {
    ISO, UTF8
}
