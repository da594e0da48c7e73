/*
 * Wire-bridge element registered as 'DB'; only its type is set.
 */
package plugins.schaltung.zweipol;

public class ZPDraht extends ZPObjektVariable {
    public ZPDraht() {
            type=ZPType.Draht;
    }
}
