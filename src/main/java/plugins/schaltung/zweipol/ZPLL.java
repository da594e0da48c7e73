/*
 * Open-circuit element 'LL'; ZPParallel.reduceDraht drops it and creates it for empty groups.
 */
package plugins.schaltung.zweipol;

public class ZPLL extends ZPObjektVariable {
    public ZPLL() {
        type=ZPType.LL;
    }
}
