/*
 * Carries one student's grade in a teacher's class, with a warning flag and the period it covers.
 */
package at.letto.beurteilung.dto;

import at.letto.dto.enums.Semestrierung;

import lombok.Getter;
import lombok.Setter;

/** Note eines Schülers in einer LehrerKlasse */
@Getter @Setter
public class NoteDTO {
    private int id;
    private int idLk;
    private int idUser;
    private String note;
    private boolean mahnung;
    private Semestrierung semestrierung;
}
