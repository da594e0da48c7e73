package plugins;

/**
 * Ereignis der Lösungseingabe eines LE-Plugins
 */
public class PluginEvent {
}
