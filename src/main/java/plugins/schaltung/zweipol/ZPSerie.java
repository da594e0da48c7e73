package plugins.schaltung.zweipol;

public class ZPSerie extends ZweipolFunction {

    public ZPSerie() {
        type=ZPType.SERIE;
    }
}
