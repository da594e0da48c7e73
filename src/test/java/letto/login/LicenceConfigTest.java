/*
 * Checks LicenceConfig.checkLicence and LicenseKey against missing keys and strings that are not
 * licence keys, expecting no licence in every case.
 */
package letto.login;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.lettolicense.dto.LicenseState;
import at.letto.tools.ENCRYPT;
import at.letto.tools.LicenseKey;
import daten.database.Schule;

import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Lokaler Lizenz-Check: nur mit fehlendem Schlüssel und Zeichenketten, die kein Schlüssel sind */
class LicenceConfigTest {

    @Test
    void ohneGueltigenSchluesselKeineLizenz() {
        Schule schule = new Schule();
        schule.setName("HTL Teststadt");
        // Null and empty keys give undefiniert, whereas unreadable keys below give ungueltig.
        assertEquals(LicenseState.undefiniert, LicenceConfig.checkLicence(null, "localhost", "letto", schule, 1, 10, null));
        assertEquals(LicenseState.undefiniert, LicenceConfig.checkLicence("", "localhost", "letto", schule, 1, 10, null));
        List<String> keineSchluessel = List.of("kein Schlüssel",
                Base64.getEncoder().encodeToString(new byte[48]),     // Base64, aber nicht entschlüsselbar
                ENCRYPT.enc("entschlüsselbar, aber kein Lizenzschlüssel"));
        for (String k : keineSchluessel) {
            assertEquals(LicenseState.ungueltig, LicenceConfig.checkLicence(k, "localhost", "letto", schule, 1, 10, null), k);
            // auch ohne Servernamen gibt ein nicht lesbarer Schlüssel keine Lizenz
            assertNotEquals(LicenseState.OK, LicenceConfig.checkLicence(k, "", "letto", schule, 1, 0, null), k);
            // A key that cannot be read is not OK by itself; setOk leaves the stored key text
            // unchanged, as getKey shows.
            LicenseKey key = new LicenseKey(k);
            assertFalse(key.isOk());
            key.setOk();
            assertEquals(k, key.getKey());
        }
    }
}
