package at.letto.dto.enums;

/** Eintrag einer Auswahlliste */
public interface Selectable {
    int getId();
    String getText();
}
