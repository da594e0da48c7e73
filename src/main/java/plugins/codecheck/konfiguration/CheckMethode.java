package plugins.codecheck.konfiguration;

import lombok.Getter;
import lombok.Setter;

/**
 * Methode, die bei der dynamischen Prüfung mit festen Parametern aufgerufen wird;
 * Rückgabe und Ausgabe müssen mit denen des Mustercodes übereinstimmen.
 */
@Getter
@Setter
public class CheckMethode {

    /** Name der Methode in der Programmklasse */
    private String name;
    /** Parameterwerte, durch Beistriche getrennt, z.B. 3,4 */
    private String parameter = "";
    private int punkte;
}
