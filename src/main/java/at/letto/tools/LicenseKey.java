package at.letto.tools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lizenzschlüssel einer Schule, gespeichert mit ENCRYPT verschlüsselt.
 * Ein Schlüssel, der sich nicht entschlüsseln lässt, bleibt ohne Adressen und Schüler und ist längst abgelaufen.
 */
public class LicenseKey implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Datumsformat der Lizenzdaten */
    public static SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

    private String  key;
    private boolean gelesen = false;
    private int     idLicense, idSchule, schuelerAnz;
    private String  schule = "", ip1 = "", ip2 = "", ip3 = "", ip4 = "", pruefwert = "";
    private Date    licenceEnd = new Date(0);

    public LicenseKey(String key) {
        this.key = key;
        if (key == null || key.isEmpty()) return;
        String text = ENCRYPT.dec(key);
        // ENCRYPT.dec liefert Unverschlüsseltes unverändert zurück
        if (text.equals(key)) return;
        String[] f = text.split(";", -1);
        if (f.length != 10) return;
        try {
            int  lizenz = Integer.parseInt(f[0]), idS = Integer.parseInt(f[1]), anz = Integer.parseInt(f[8]);
            Date ende = df.parse(f[7]);
            idLicense = lizenz; idSchule = idS; schuelerAnz = anz; licenceEnd = ende;
            schule = f[2]; ip1 = f[3]; ip2 = f[4]; ip3 = f[5]; ip4 = f[6]; pruefwert = f[9];
            gelesen = true;
        } catch (Exception e) {
            // nicht lesbar: bleibt ungültig
        }
    }

    private String felder() {
        return idLicense + ";" + idSchule + ";" + schule + ";" + ip1 + ";" + ip2 + ";" + ip3 + ";" + ip4 + ";"
                + df.format(licenceEnd) + ";" + schuelerAnz;
    }

    /** true, wenn der Schlüssel gelesen wurde und sein Prüfwert stimmt */
    public boolean isOk() {
        return gelesen && pruefwert.equals(ENCRYPT.md5falsch(felder()));
    }

    /** setzt den Prüfwert eines gelesenen Schlüssels neu; ein nicht lesbarer Schlüssel bleibt wie er ist */
    public void setOk() {
        if (!gelesen) return;
        pruefwert = ENCRYPT.md5falsch(felder());
        key = ENCRYPT.enc(felder() + ";" + pruefwert);
    }

    public String getKey()         { return key; }
    public int getIdLicense()      { return idLicense; }
    public int getIdSchule()       { return idSchule; }
    public Date getLicenceEnd()    { return licenceEnd; }
    public int getSchuelerAnz()    { return schuelerAnz; }
    public String getSchule()      { return schule; }
    public String getIp1()         { return ip1; }
    public String getIp2()         { return ip2; }
    public String getIp3()         { return ip3; }
    public String getIp4()         { return ip4; }
}
