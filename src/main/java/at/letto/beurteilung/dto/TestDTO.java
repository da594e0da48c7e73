package at.letto.beurteilung.dto;

import lombok.Getter;
import lombok.Setter;

/** Gewichtung eines Tests in der Beurteilung */
@Getter @Setter
public class TestDTO {
    private int idTest;
    private double gewicht;
}
