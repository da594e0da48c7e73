package at.letto.tests.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Test mit einem offenen Testversuch (0: noch anzulegen) */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class SelectEmptyTestsDTO {
    private int idTest;
    private int idTestVersuch;
}
