package at.letto.math.calculate;

/**
 * Toleranz, mit der ein Ergebnis bewertet wird.
 */
public class CalcToleranz {
}
