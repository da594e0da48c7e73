package plugins.codecheck.konfiguration;

import lombok.Getter;
import lombok.Setter;

/**
 * Testdaten der dynamischen Prüfung: Eingabe des Programms (System.in) und Punkte bei gleicher Ausgabe.
 * Ohne eigene Eingabe werden die Eingabewerte aus den Variablen der Frage (v1, v2, ...) verwendet.
 */
@Getter
@Setter
public class TestSet {

    private String eingabe;
    private int punkte;
}
