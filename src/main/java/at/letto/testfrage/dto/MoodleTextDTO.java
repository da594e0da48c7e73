package at.letto.testfrage.dto;

/** Text einer Frage mit Dateien */
public class MoodleTextDTO {
}
