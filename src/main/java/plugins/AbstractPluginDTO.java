package plugins;

import at.letto.math.plugins.PluginDto;

import lombok.Getter;
import lombok.Setter;

/**
 * Basis der Plugin-Daten: Parameter, Name und Nummer des Plugins in der Frage
 */
@Getter
@Setter
public abstract class AbstractPluginDTO implements PluginDto {

    private String params;
    private String name;
    private int nr;

    public AbstractPluginDTO(String params, String name, int nr) {
        this.params = params;
        this.name = name;
        this.nr = nr;
    }
}
