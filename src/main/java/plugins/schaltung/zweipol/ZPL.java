/*
 * Inductor registered as 'L', with BTwert 0.1 until a value is set.
 */
package plugins.schaltung.zweipol;

public class ZPL extends ZPObjektVariable {

    public ZPL() {
        BTwert=0.1;
        type=ZPType.L;
    }
}
