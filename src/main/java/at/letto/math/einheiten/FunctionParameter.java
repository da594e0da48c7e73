/*
 * Immutable pair of a function variable's name and its unit text. ZielEinheit writes it as
 * PARAM:name:einheit.
 */
package at.letto.math.einheiten;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.io.Serializable;

/**
 * Parameter einer Funktion mit seiner Einheit.
 */
@Getter @AllArgsConstructor
public class FunctionParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String einheit;
}
