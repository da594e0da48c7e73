package at.letto.plugins.dto;

/**
 * Ergebnis der Bilderzeugung eines Plugins (Zeichenparameter und Bild)
 */
public class PluginImageResultDto {
}
