package at.letto.config.dto;

/** Basisklasse der Datensätze eines Imports */
public class ImportDto {
}
