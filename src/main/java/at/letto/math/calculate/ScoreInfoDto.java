/*
 * Mutable record of how one answer was scored: the parsed student result, the target unit, the
 * points reached and possible, and the status. The HTML explanation stays null until it is set.
 */
package at.letto.math.calculate;

import at.letto.dto.enums.Score;
import at.letto.math.einheiten.ZielEinheit;
import lombok.Getter;
import lombok.Setter;

/**
 * Ergebnis der Bewertung einer Antwort.
 */
@Getter @Setter
public class ScoreInfoDto {
    private CalcErgebnis schuelerErgebnis;
    private ZielEinheit zielEinheit;
    private Double punkte;
    private Double sollpunkte;
    private Score status;
    private String htmlScoreInfo;

    public ScoreInfoDto(CalcErgebnis schuelerErgebnis, ZielEinheit zielEinheit, double punkte, double sollpunkte, Score status) {
        this.schuelerErgebnis = schuelerErgebnis;
        this.zielEinheit = zielEinheit;
        this.punkte = punkte;
        this.sollpunkte = sollpunkte;
        this.status = status;
    }
}
