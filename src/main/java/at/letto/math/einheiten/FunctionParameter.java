package at.letto.math.einheiten;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Parameter einer Funktion mit seiner Einheit.
 */
@Getter @AllArgsConstructor
public class FunctionParameter {
    private final String name;
    private final String einheit;
}
