package at.letto.tests.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Test und Schüler, für die ein leerer Testversuch anzulegen ist */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class CreateEmptyTestVersuchDTO {
    private int idTest;
    private int idUser;
}
