package at.letto.math;

/**
 * Rechenmodus, mit dem ein Plugin seine Maxima-Definition liefert.
 */
public class PluginMaximaCalcMode {
}
