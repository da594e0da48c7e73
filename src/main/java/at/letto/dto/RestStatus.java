package at.letto.dto;

/** Ergebnis eines REST-Aufrufs */
public enum RestStatus {
    OK, NOCONNECTION
}
