package plugins.codecheck.bewertungSprachen;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Ergebnis einer Code-Prüfung mit Begründung und Teilbewertungen
 */
@Getter
@Setter
@NoArgsConstructor
public class Bewertung {

    private String name;
    /** erreichte Punkte */
    private double ergebnis;
    /** mögliche Punkte */
    private double gesamtpunkte;
    private List<String> begruendung = new ArrayList<>();
    private List<Bewertung> subbewertungen = new ArrayList<>();
    /** Ausgabe des geprüften Programms */
    private String output;

    public Bewertung(String name, double ergebnis, List<String> begruendung, double gesamtpunkte) {
        this.name = name;
        this.ergebnis = ergebnis;
        this.begruendung = begruendung;
        this.gesamtpunkte = gesamtpunkte;
    }

    /** fügt eine Teilbewertung hinzu */
    public void addBewertung(Bewertung bewertung) {
        subbewertungen.add(bewertung);
    }
}
