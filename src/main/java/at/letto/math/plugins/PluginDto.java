package at.letto.math.plugins;

/**
 * Gemeinsamer Typ der Daten, die ein Plugin für die Darstellung einer Frage liefert
 */
public interface PluginDto {
}
