/*
 * Bridge Zweipol created by the parser functions B and BS.
 */
package plugins.schaltung.zweipol;

public class ZPBruecke extends ZweipolFunction {

    public ZPBruecke() {
        type=ZPType.BRUECKE;
    }

    /////////////////////////////////////////////////////////////////////////
    // Vereinfachung
    /////////////////////////////////////////////////////////////////////////

    @Override
    public Zweipol reduceSerPar() {
        for (int i=0; i<Z.size(); i++) Z.set(i, Z.get(i).reduceSerPar());
        // Pads Z to five children by cloning the last one, so B(R1,R2,R3) gets two copies of R3. Z
        // needs at least one child here, or get(-1) throws.
        while (Z.size()<5) {
            Z.add(Z.get(Z.size()-1).clone());
        }
        return this;
    }

    @Override
    public Zweipol reduceDraht() {
        for (int i=Z.size()-1; i >= 0; i--)
        {
            Zweipol zp=Z.get(i).reduceDraht();
            Z.set(i, zp);
        }
        return this;
    }

}
