/*
 * Holds thirteen independent flags, one per result kind, all starting false until set.
 */
package at.letto.math;

import lombok.Getter;
import lombok.Setter;

/**
 * Gibt an, welche Ergebnisarten die Berechnung einer Frage liefert.
 */
@Getter @Setter
public class ValidationInfoDto {
    private boolean calcLong;
    private boolean calcRational;
    private boolean calcDouble;
    private boolean calcDoubleEinheit;
    private boolean calcComplex;
    private boolean calcComplexEinheit;
    private boolean calcVector;
    private boolean calcMatrix;
    private boolean calcBoolean;
    private boolean calcSymbol;
    private boolean calcError;
    private boolean calcNumber;
    private boolean calcPhysical;
}
