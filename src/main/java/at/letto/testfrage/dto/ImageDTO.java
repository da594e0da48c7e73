package at.letto.testfrage.dto;

/** Bild einer Frage */
public class ImageDTO {
}
