/*
 * Capacitor registered as 'C', with BTwert 0.000001 until a value is set.
 */
package plugins.schaltung.zweipol;

public class ZPC extends ZPObjektVariable {
    public ZPC() {
        BTwert=0.000001;
        type=ZPType.C;
    }
}
