/*
 * Holds one class row during import, keeping the ids of school year, department and curriculum
 * alongside readable names.
 */
package at.letto.config.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Klasse beim Import */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class KlasseImportDto {
    private int id;
    private int idSchuljahr;
    private int idAbteilung;
    private int idLehrplan;
    private String name;
    private String abteilung;   // Kurzbezeichnung der Abteilung
    private String schultyp;
    private String alias;
    /**
     * schulstufe and semester are plain ints with no range check here.
     */
    private int schulstufe;
    private int semester;
}
