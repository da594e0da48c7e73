package at.letto.tools.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Bilddatei mit Anzeigebreite */
@Getter @Setter @NoArgsConstructor
public class FileDTO {
    private double    width;
    private IMAGEUNIT unit;
}
