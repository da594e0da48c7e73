/*
 * Serializable Lombok bean with generated getters, setters and constructors for four plain fields;
 * it has no behaviour of its own.
 */
package at.letto.tools;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;

/** Ergänzung einer Variable: Formelzeichen mit Wertebereich */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class EH_Erg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String  formelzeichen;
    private String  werte;
    private boolean fest;
    private String  einheit;
}
