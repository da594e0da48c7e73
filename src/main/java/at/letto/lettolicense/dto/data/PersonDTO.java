/*
 * Contact data of a person, used as personDTO inside MitarbeiterDTOL.
 */
package at.letto.lettolicense.dto.data;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter @Setter @NoArgsConstructor
public class PersonDTO {
    private String nachname;
    private String email;
    private String telefon;
}
