/*
 * Bean carrying an image's name, bytes and display width with its unit; name and bytes start
 * empty.
 */
package at.letto.tools.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Bilddatei mit Anzeigebreite */
@Getter @Setter @NoArgsConstructor
public class FileDTO {
    private String    filename = "";
    private byte[]    inhalt = new byte[0];
    private double    width;
    private IMAGEUNIT unit;
}
