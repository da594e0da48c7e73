package plugins;

import at.letto.math.VarHash;

import daten.database.SubQuestion;

import java.awt.Graphics2D;

/**
 * Interface für Plugins, die eine LÖsungseingabe zu einer Aufgabe sein können
 *
 */
public interface PluginLE {
    public void LEpaint(Graphics2D g);
    public void LEevent(PluginEvent event);
    public void LEsetLoesung(String loesung);
    public String LEgetLoesung();
    /**
     * QuestionPluginLE calls this before LEpaint, so it must set up everything painting needs.
     */
    public void parseLEParams(SubQuestion sq, VarHash vars);
}
