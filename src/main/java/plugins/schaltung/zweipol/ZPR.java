/*
 * Resistor registered as 'R', with BTwert 1000 until a value is set.
 */
package plugins.schaltung.zweipol;

public class ZPR extends ZPObjektVariable {
	public ZPR() {
            BTwert=1000;
            type=ZPType.R;
    }
}
