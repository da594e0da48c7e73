package at.letto.dto;

/** Ergebnis eines REST-Aufrufs */
public enum RestStatus {
    OK,
    /** der Server hat die Anfrage abgelehnt */
    ERROR,
    NOCONNECTION
}
