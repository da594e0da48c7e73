package at.letto.lettolicense.dto.letto;

/** Lehrer-Kurs am Lizenzserver (noch ohne Inhalt, der Lizenzserver-Client liefert derzeit keinen) */
public class LehrerKlasseDTOL {
}
