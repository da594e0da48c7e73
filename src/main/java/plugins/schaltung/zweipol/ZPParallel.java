/*
 * Parallel connection of the children in Z, built by '*', '|', '||', '.*.' and Par. Nested
 * parallel groups are flattened, and open circuits are dropped.
 */
package plugins.schaltung.zweipol;

public class ZPParallel extends ZweipolFunction {

    public ZPParallel() {
        type=ZPType.PARALLEL;
    }

    public ZPParallel(String name, Zweipol... zp) {
        type=ZPType.PARALLEL;
        this.name=name;
        for (Zweipol zx : zp) Z.add(zx);
        PrintU=false;
    }

    /////////////////////////////////////////////////////////////////////////
    // Vereinfachung
    /////////////////////////////////////////////////////////////////////////

    @Override
    public Zweipol reduceSerPar() {
        // Parallel Und Serschaltungen in gleicher Ebene dürfen nicht auftreten
        // das wird geändert durch komplette Übernahme in dieses Objekt
        for (int i = 0; i<Z.size(); i++) {
            Zweipol Zx=Z.get(i).reduceSerPar();
            // A parallel child is replaced in place by its children. For [R1, Par(R2,R3), R4] at
            // i=1, R2 and R3 land at 1 and 2, and i ends at 3; the i-- and the loop step leave i
            // at 3, where R4 is.
            if (Zx instanceof ZPParallel) {
                Z.remove(i);
                for (Zweipol Z1:Zx.Z) {
                    Z.insertElementAt(Z1, i);
                    i++;
                }
                i--;
            }
        }
        return this;
    }

    @Override
    public Zweipol reduceDraht() {
        // Runs backwards so a removal does not shift unvisited children. Par(R1, LL) becomes R1,
        // and Par(LL) becomes a new ZPLL.
        for (int i=Z.size()-1; i >= 0; i--)
        {
            Zweipol zp=Z.get(i).reduceDraht();
            if (zp instanceof ZPLL && !"a".equals(zp.getName())) // LEerlauf Element eliminieren
            {
                Z.remove(Z.get(i));
            }
            else Z.set(i, zp);
        }
        if (Z.size()==0) return new ZPLL();
        else if (Z.size()==1) return Z.get(0);
        return this;
    }
}
