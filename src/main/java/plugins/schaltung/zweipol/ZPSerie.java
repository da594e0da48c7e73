package plugins.schaltung.zweipol;

public class ZPSerie extends ZweipolFunction {

    public ZPSerie() {
        type=ZPType.SERIE;
    }

    /** verschachtelte Serienschaltungen in dieses Objekt übernehmen: (R1+R2)+R3 wird R1,R2,R3 */
    @Override
    public Zweipol reduceSerPar() {
        for (int i = 0; i < Z.size(); i++) {
            Zweipol Zx = Z.get(i).reduceSerPar();
            Z.remove(i);
            if (Zx instanceof ZPSerie) {
                Z.addAll(i, Zx.Z);
                i += Zx.Z.size() - 1;
            } else Z.insertElementAt(Zx, i);
        }
        return this;
    }

    /**
     * Kurzschlüsse und Drahtbrücken tragen in Serie nichts bei und entfallen. Ohne Teile bleibt ein
     * Kurzschluss, mit einem Teil ersetzt dieses den Knoten.
     */
    @Override
    public Zweipol reduceDraht() {
        for (int i = Z.size() - 1; i >= 0; i--) {
            Zweipol zp = Z.get(i).reduceDraht();
            if (zp instanceof ZPKS || zp instanceof ZPDraht) Z.remove(i);
            else Z.set(i, zp);
        }
        if (Z.size() == 0) return new ZPKS();
        else if (Z.size() == 1) return Z.get(0);
        return this;
    }
}
