/*
 * Flat row joining class, subject and teacher data with two counts per teacher class.
 */
package at.letto.config.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Lehrer-Klasse-Gegenstand mit Anzahl der Aktivitäten und Beurteilungen */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class LkDto {
    private int idKlasse;
    private String klasse;
    private int idGegenstand;
    private String kuerzel;
    private String gegenstand;
    private int idUser;
    private String name;
    private String vorname;
    private String nachname;
    private String tempPasswort;
    /**
     * These counts are Long rather than long, so either may be null when no count was set.
     */
    private Long anzahlActivities;
    private Long anzahlBeurteilungen;
}
