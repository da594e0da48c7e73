package at.letto.config.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Gegenstand beim Import mit zwei Zählern (Lehrer-Klassen und Fragen des Gegenstands) */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class GegenstandImportDto {
    private int id;
    private String kuerzel;
    private String name;
    private long anzahlLk;
    private long anzahlFragen;
}
