package plugins.schaltung.zweipol;

/**
 * Allgemeine komplexe Impedanz "Z".
 */
public class ZPZ extends ZPObjektVariable {
    public ZPZ() {
        type=ZPType.Z;
    }
}
