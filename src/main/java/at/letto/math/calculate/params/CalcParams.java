/*
 * Immutable bundle of simplification mode, calculation mode and question. The shown insertVars and
 * optimize pass it along without reading it.
 */
package at.letto.math.calculate.params;

import at.letto.globalinterfaces.LettoQuestion;
import at.letto.math.einheiten.ZielEinheit;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Parameter einer Berechnung.
 */
@Getter @AllArgsConstructor
public class CalcParams {

    public enum CALCMODE { MAXIMA }

    private final ZielEinheit.OPTMODE optmode;
    private final CALCMODE calcmode;
    private final LettoQuestion question;
}
