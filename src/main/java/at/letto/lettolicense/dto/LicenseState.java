/*
 * Lists the seven outcomes a license check can report.
 */
package at.letto.lettolicense.dto;

/** Ergebnis eines Lizenz-Checks */
public enum LicenseState {
    ungueltig, undefiniert, OK, zu_viele_Schueler, abgelaufen, updated, connectionerror
}
