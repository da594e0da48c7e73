/*
 * Short-circuit element registered as 'KS'; only its type is set.
 */
package plugins.schaltung.zweipol;

public class ZPKS extends ZPObjektVariable {
    public ZPKS() {
        type=ZPType.KS;
    }
}
