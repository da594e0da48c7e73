/*
 * Pairs a staff member's person data with their position.
 */
package at.letto.lettolicense.dto.letto;

import at.letto.lettolicense.dto.data.PersonDTO;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class MitarbeiterDTOL {
    private PersonDTO      personDTO;
    /**
     * Starts as an empty object, so only personDTO is null initially.
     */
    private MitarbeiterDTO mitarbeiterDTO = new MitarbeiterDTO();
}
