/*
 * Plain Lombok data holder for a school department with contact fields, where idSchule refers to
 * the school it belongs to.
 */
package at.letto.config.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Abteilung einer Schule */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class AbteilungDto {
    private int id;
    private String av;
    private String email;
    private String info;
    private String kurzBezeichnung;
    private String name;
    private String telefon;
    private String web;
    private int idSchule;
}
