package at.letto.math.calculate;

import at.letto.math.VarHash;
import at.letto.math.calculate.params.CalcParams;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Variable in einem Ausdruck; sie nimmt beim Einsetzen den Wert aus dem VarHash an.
 */
@Getter @AllArgsConstructor
public class CalcVariable extends CalcErgebnis {
    private final String name;

    @Override
    public CalcErgebnis insertVars(VarHash vars, CalcParams cp) {
        CalcErgebnis w = vars == null ? null : vars.get(name);
        return w == null ? this : w;
    }

    @Override
    public CalcErgebnis optimize(VarHash vars, CalcParams cp) {
        CalcErgebnis w = insertVars(vars, cp);
        // eine Variable, die auf sich selbst verweist, bleibt stehen
        if (w instanceof CalcVariable) return w;
        return w.optimize(vars, cp);
    }

    @Override
    public String toString() {
        return name;
    }
}
