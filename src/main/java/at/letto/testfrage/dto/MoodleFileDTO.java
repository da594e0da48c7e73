/*
 * File of a question text, with its filename and image content.
 */
package at.letto.testfrage.dto;

import lombok.Getter;
import lombok.Setter;

/** Datei eines Fragetexts */
@Getter @Setter
public class MoodleFileDTO {
    private int id;
    private String filename;
    private MoodleTextDTO parent;
    private ImageDTO image;
}
