package at.letto.dto.enums;

/** Art des Eingabeelements eines Plugins */
public enum InputElement {
    XHTML, Button
}
