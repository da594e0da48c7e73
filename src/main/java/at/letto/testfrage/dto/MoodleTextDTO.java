/*
 * Question text linked to its question, holding attached files, which start as an empty list.
 */
package at.letto.testfrage.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Text einer Frage mit Dateien */
@Getter @Setter
public class MoodleTextDTO {
    private int id;
    private String text;
    private QuestionDTO parent;
    private List<MoodleFileDTO> files = new ArrayList<>();
}
