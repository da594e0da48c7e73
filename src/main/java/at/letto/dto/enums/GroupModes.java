package at.letto.dto.enums;

/** gewerteter Versuch einer Testgruppierung */
public enum GroupModes {
    Bester_Versuch, Erster_Versuch, Letzter_Versuch
}
