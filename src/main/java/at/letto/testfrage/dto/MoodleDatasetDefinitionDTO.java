package at.letto.testfrage.dto;

/** Datensatzdefinition einer Frage */
public class MoodleDatasetDefinitionDTO {
}
