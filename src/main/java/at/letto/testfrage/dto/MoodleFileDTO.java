package at.letto.testfrage.dto;

/** Datei eines Fragetexts */
public class MoodleFileDTO {
}
