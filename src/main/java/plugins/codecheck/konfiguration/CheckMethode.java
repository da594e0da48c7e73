package plugins.codecheck.konfiguration;

import lombok.Getter;
import lombok.Setter;

/**
 * Methode, die bei der dynamischen Prüfung bewertet wird
 */
@Getter
@Setter
public class CheckMethode {

    private int punkte;
}
