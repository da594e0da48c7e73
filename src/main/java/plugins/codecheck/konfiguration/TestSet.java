package plugins.codecheck.konfiguration;

import lombok.Getter;
import lombok.Setter;

/**
 * Testdaten der dynamischen Prüfung
 */
@Getter
@Setter
public class TestSet {

    private int punkte;
}
