package at.letto.tools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Lizenzschlüssel einer Schule; das Auswerten des Schlüssels ist noch offen */
public class LicenseKey implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Datumsformat der Lizenzdaten */
    public static SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

    private final String key;

    public LicenseKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean isOk()          { throw new UnsupportedOperationException("offen"); }
    public void setOk()            { throw new UnsupportedOperationException("offen"); }
    public int getIdLicense()      { throw new UnsupportedOperationException("offen"); }
    public int getIdSchule()       { throw new UnsupportedOperationException("offen"); }
    public Date getLicenceEnd()    { throw new UnsupportedOperationException("offen"); }
    public int getSchuelerAnz()    { throw new UnsupportedOperationException("offen"); }
    public String getSchule()      { throw new UnsupportedOperationException("offen"); }
    public String getIp1()         { throw new UnsupportedOperationException("offen"); }
    public String getIp2()         { throw new UnsupportedOperationException("offen"); }
    public String getIp3()         { throw new UnsupportedOperationException("offen"); }
    public String getIp4()         { throw new UnsupportedOperationException("offen"); }
}
