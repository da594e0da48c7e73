package at.letto.config.dto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StudentImportDtoTest {
    @Test
    void nameUndKennzahl() {
        StudentImportDto s = new StudentImportDto("1A", "", null, "Müller", "Jörg", null, "2010-03-01");
        s.defineName(SchuelerName.Vorname_Nachname);
        assertEquals("joerg.mueller", s.getName());
        s.defineSchuelerkennzahl(7);
        assertEquals(new java.math.BigInteger("joergmueller20100301" + "7", 36).toString(), s.getSchuelerkennzahl());
        s.defineSchuelerkennzahl(8);
        assertEquals(new java.math.BigInteger("joergmueller201003017", 36).toString(), s.getSchuelerkennzahl(), "bleibt");
        s.defineName(SchuelerName.SokratesID);
        assertEquals(s.getSchuelerkennzahl(), s.getName());
        StudentImportDto ohne = new StudentImportDto("1A", null, "x", "", "", null, "");
        ohne.defineSchuelerkennzahl(7);
        assertNull(ohne.getSchuelerkennzahl());
        assertEquals(new StudentImportDto("1A", "1", "x", "", "", null, ""), ohne);
        assertNotEquals(new StudentImportDto("1B", "1", "x", "", "", null, ""), ohne);
    }
}
