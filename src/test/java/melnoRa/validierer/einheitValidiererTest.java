/*
 * Checks einheitValidierer against two lists: unit strings it must accept (a leading =,
 * surrounding spaces, a POLAR suffix and blank input) and strings it must reject, each rejection
 * carrying the same detail message in its ValidatorException.
 */
package melnoRa.validierer;

import org.junit.jupiter.api.Test;

import javax.faces.validator.ValidatorException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class einheitValidiererTest {

    @Test
    void einheitenPruefen() {
        einheitValidierer v = new einheitValidierer();
        for (String ok : List.of("kOhm", "mA", "m/s^2", "kg*m^2/s^2", "µF", "=V", " =m/s ", "V,POLAR", "EXPONENTIELL", "  "))
            assertDoesNotThrow(() -> v.validate(null, null, ok), ok);
        for (String falsch : List.of("abc", "V,xyz", "=", "m,,s", "polar")) {
            ValidatorException e = assertThrows(ValidatorException.class, () -> v.validate(null, null, falsch), falsch);
            assertEquals("Die Einheit konnte nicht korrekt interpretiert werden!", e.getFacesMessage().getDetail());
        }
    }
}
