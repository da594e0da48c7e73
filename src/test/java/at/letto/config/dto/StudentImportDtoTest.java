/*
 * Tests how StudentImportDto derives a login name and a key: the expected key is the base-36 value
 * of a lowercase string built from the name fields, the seventh constructor argument and the digit
 * passed, and the first defineSchuelerkennzahl call sets it.
 */
package at.letto.config.dto;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class StudentImportDtoTest {
    @Test
    void nameUndKennzahl() {
        StudentImportDto s = new StudentImportDto("1A", "", null, "Müller", "Jörg", null, "2010-03-01");
        s.defineName(SchuelerName.Vorname_Nachname);
        s.defineSchuelerkennzahl(7);
        s.defineSchuelerkennzahl(8);
        String kennzahl = new BigInteger("joergmueller201003017", 36).toString();
        assertEquals("joerg.mueller " + kennzahl, s.getName() + " " + s.getSchuelerkennzahl());
        s.defineName(SchuelerName.SokratesID);
        assertEquals(kennzahl, s.getName());
        StudentImportDto ohne = new StudentImportDto("1A", null, kennzahl, "", "", null, "");
        ohne.defineSchuelerkennzahl(7);
        // With empty names and fields, no key is derived, yet the object is expected to equal s
        // through the shared third argument.
        assertNull(ohne.getSchuelerkennzahl());
        assertEquals(s, ohne);
    }
}
