/*
 * Image with an id and its raw bytes as content.
 */
package at.letto.testfrage.dto;

import lombok.Getter;
import lombok.Setter;

/** Bild einer Frage */
@Getter @Setter
public class ImageDTO {
    private int id;
    private byte[] inhalt;
}
