package at.letto.testfrage.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/** früherer Text einer Frage */
@Getter @Setter
public class QuestionTextHistoryDTO {
    private Integer id;         // null: noch nicht gespeichert
    private int idQuestion;
    private String text;
    private String infos;
    private Date timestamp;
}
