/*
 * Holds the position of a staff member.
 */
package at.letto.lettolicense.dto.letto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class MitarbeiterDTO {
    private String position;
}
