package at.letto.testquestion.dto.testversuch;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Testversuch zur Auswahl des Versuchs, der in den Katalog kommt */
@Getter @Setter @NoArgsConstructor @AllArgsConstructor
public class MarkVersuchDto {
    private int idTestVersuch;
    private double punkteIst;
    private double punkteSoll;
    private Date datum;             // Startdatum
    private boolean usedForKatalog;

    /** erreichte Punkte in Prozent, 0 bei 0 möglichen Punkten */
    public double calcProzent() {
        return punkteSoll == 0 ? 0 : punkteIst * 100 / punkteSoll;
    }
}
