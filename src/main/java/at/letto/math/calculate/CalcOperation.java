/*
 * Holds one arithmetic step, or a unary minus ('~' with only a left side), over two partial
 * results. insertVars rebuilds the tree with variables replaced. optimize first simplifies both
 * children and passes on the first CalcError it finds. When both sides are plain numbers or
 * physical quantities, rechne computes the value through their SI factors, and ergebnis turns
 * dimensionless results back into plain numbers. Strings and matrices are rejected; anything else
 * stays an operation with simplified children. rang and toString work together so that only the
 * parentheses needed to keep the meaning are printed.
 */
package at.letto.math.calculate;

import at.letto.math.VarHash;
import at.letto.math.calculate.params.CalcParams;
import at.letto.math.einheiten.Einheit;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Rechenoperation + - * / ^ oder Vorzeichen (~, nur links) auf Teilergebnissen.
 * optimize rechnet sie aus, sobald beide Seiten Zahlen oder physikalische Größen sind.
 */
@Getter @AllArgsConstructor
public class CalcOperation extends CalcErgebnis {
    private final char op;
    private final CalcErgebnis links;
    private final CalcErgebnis rechts;

    @Override
    public CalcErgebnis insertVars(VarHash vars, CalcParams cp) {
        return new CalcOperation(op, links.insertVars(vars, cp), rechts == null ? null : rechts.insertVars(vars, cp));
    }

    @Override
    public CalcErgebnis optimize(VarHash vars, CalcParams cp) {
        CalcErgebnis a = links.optimize(vars, cp);
        CalcErgebnis b = rechts == null ? new CalcDouble(0) : rechts.optimize(vars, cp);
        // The left error wins when both sides failed.
        if (a instanceof CalcError) return a;
        if (b instanceof CalcError) return b;
        if (zahl(a) && zahl(b)) return rechne(a, b);
        if (a instanceof CalcString || b instanceof CalcString || a instanceof CalcMatrix || b instanceof CalcMatrix)
            return new CalcError("Rechenoperation " + (op == '~' ? '-' : op) + " ist mit " + a + " und " + b + " nicht möglich");
        // For example, x+2 with x unknown stays an operation, but with its children already
        // simplified.
        return new CalcOperation(op, a, rechts == null ? null : b);
    }

    /**
     * Only these two kinds of result can be computed; a variable or a nested operation cannot.
     */
    private static boolean zahl(CalcErgebnis e) {
        return e instanceof CalcNumber || e instanceof CalcPhysical;
    }

    private static Einheit einheit(CalcErgebnis e) {
        return e instanceof CalcPhysical ? ((CalcPhysical) e).getEinheit() : Einheit.EINS;
    }

    private static double wert(CalcErgebnis e) {
        // This is the value in the operand's own unit, not in SI. Conversion to SI happens in
        // rechne through getFaktor.
        return e instanceof CalcPhysical ? ((CalcPhysical) e).getWert() : ((CalcNumber) e).toDouble();
    }

    private CalcErgebnis rechne(CalcErgebnis a, CalcErgebnis b) {
        Einheit ea = einheit(a), eb = einheit(b);
        double va = wert(a), vb = wert(b);
        switch (op) {
            case '~': return ergebnis(-va, ea);
            case '*': return ergebnis(va * vb, ea.mul(eb));
            case '/': return ergebnis(va / vb, ea.div(eb));
            case '+':
            case '-':
                // Only the exponents must match, not the factor, so 1 km + 200 m is allowed while
                // 2 + 3 mA is not.
                if (!ea.gleicheDimension(eb))
                    return new CalcError("Die Einheiten " + ea + " und " + eb + " passen nicht zusammen");
                // Ergebnis in der Einheit der linken Seite (ohne Einheit links: in der rechten)
                Einheit e = a instanceof CalcPhysical || !(b instanceof CalcPhysical) ? ea : eb;
                double si = va * ea.getFaktor() + (op == '+' ? 1 : -1) * vb * eb.getFaktor();
                return ergebnis(si / e.getFaktor(), e);
            default: // '^'
                // The exponent is taken in SI, so an exponent of 50 % counts as 0.5.
                if (!eb.gleicheDimension(Einheit.EINS))
                    return new CalcError("Der Exponent " + b + " muss ohne Einheit sein");
                double n = vb * eb.getFaktor();
                if (a instanceof CalcPhysical) {
                    // Einheit.pow only accepts an int, so (2 m)^0.5 ends in this error.
                    if (n != Math.rint(n)) return new CalcError("Eine Einheit kann nur ganzzahlig potenziert werden");
                    return ergebnis(Math.pow(va, n), ea.pow((int) n));
                }
                return new CalcDouble(Math.pow(va, n));
        }
    }

    /** ohne Dimension wird das Ergebnis eine Zahl */
    private static CalcErgebnis ergebnis(double w, Einheit e) {
        // A dimensionless unit becomes a plain number with its factor applied when its text is
        // empty, its factor is 1, or its text contains "/". For example, 6 m / 3 km gives 2 in
        // m/km, which becomes 0.002. Single symbols such as % or ° stay physical.
        if (e.gleicheDimension(Einheit.EINS) && (e.getText().isEmpty() || e.isEinheitenlos() || e.getText().contains("/")))
            return new CalcDouble(w * e.getFaktor());
        return new CalcPhysical(w, e);
    }

    @Override
    int rang() {
        // Precedence: 0 for + and -, 1 for * and /, 2 for ^ and for '~'.
        return op == '+' || op == '-' ? 0 : op == '*' || op == '/' ? 1 : 2;
    }

    @Override
    public String toString() {
        int r = rang();
        // A CalcPhysical has rank 1, so -(4.7 kOhm) keeps its parentheses.
        if (op == '~') return "-" + klammer(links, links.rang() < 2);
        // ^ also brackets an equal-rank left side because the parser reads ^ right to left. - and
        // / bracket an equal-rank right side, as in a-(b-c).
        return klammer(links, links.rang() < r || (op == '^' && links.rang() <= r)) + op
                + klammer(rechts, rechts.rang() < r || (rechts.rang() == r && (op == '-' || op == '/')));
    }

    private static String klammer(CalcErgebnis e, boolean k) {
        return k ? "(" + e + ")" : e.toString();
    }
}
