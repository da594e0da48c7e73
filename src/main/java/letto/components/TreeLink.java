package letto.components;

import daten.database.Klasse;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Verweis auf ein Objekt im Baum der Startseite (Name und Objekt).
 */
@Getter
@AllArgsConstructor
public class TreeLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Klasse object;
}
