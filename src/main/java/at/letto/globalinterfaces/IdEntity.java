package at.letto.globalinterfaces;

/** Objekt mit ganzzahliger Datenbank-ID */
public interface IdEntity {
    int getId();
}
