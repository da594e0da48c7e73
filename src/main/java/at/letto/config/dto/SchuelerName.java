package at.letto.config.dto;

/** Bildung des Benutzernamens importierter Schüler */
public enum SchuelerName {
    Vorname_Nachname, SokratesID
}
