package at.letto.math.calculate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Gleitkommazahl.
 */
@Getter @AllArgsConstructor
public class CalcDouble extends CalcNumber {
    private final double wert;
}
