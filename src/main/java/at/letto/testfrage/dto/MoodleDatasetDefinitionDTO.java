/*
 * Named dataset definition with minimum, maximum, decimals and item strings, linked back to its
 * question; items start empty.
 */
package at.letto.testfrage.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Datensatzdefinition einer Frage */
@Getter @Setter
public class MoodleDatasetDefinitionDTO {
    private int id;
    private String name;
    private double minimum;
    private double maximum;
    private int decimals;
    private QuestionDTO parent;
    private List<String> items = new ArrayList<>();
}
