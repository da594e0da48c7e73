package at.letto.dto.enums;

/** Bewertungsergebnis einer Antwort (_Lehrer: vom Lehrer gesetzt) */
public enum Score {
    NotScored, OK, TEILWEISE_OK, FALSCH, EINHEITENFEHLER,
    OK_Lehrer, FALSCH_Lehrer, TEILWEISE_OK_Lehrer, EINHEITENFEHLER_Lehrer,
    MEHRFACHANTWORT_OK, MEHRFACHANTWORT_OK_LEHRER, MEHRFACHANTWORT_TW_RICHTIG, MEHRFACHANTWORT_TW_RICHTIG_LEHRER,
    ANGABEFEHLER_EH
}
