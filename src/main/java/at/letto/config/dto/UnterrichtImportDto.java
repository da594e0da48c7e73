package at.letto.config.dto;

import java.util.Objects;

/**
 * Zuweisung eines Gegenstands zu einer Klasse und einem Lehrer
 * z.B.:  Studenten der Klasse 1A lernen Englisch bei einem Lehrer
 */
public class UnterrichtImportDto extends ImportDto {
    /**
     * id und Name des Gegenstands
     */
    private int idGegenstand;
    private String gegenstand;
    /**
     * id und Name der Klasse
     */
    private int idKlasse;
    private String klasse;
    /**
     * id und Name des Lehrers
     */
    private int idLehrer;
    private String lehrer;

    /**
     * Built from names, not ids, e.g. "lehrer-1A-E". A null part appears as "null".
     */
    public String getKey() { return lehrer+"-"+klasse+"-"+gegenstand; }

    /**
     * Prüft ob this gleich ist wie other
     * Lehrer Klasse Gegenstand sind bei uns eindeutig
     */@Override
    public boolean equals(Object other) {
        if(other == null) return false;
        if(this.getClass() != other.getClass()) return false;
        UnterrichtImportDto u = (UnterrichtImportDto) other;
        // Only the three names are compared; the ids are ignored. Throws NullPointerException if
        // any of the other object's names is null.
        if (u.gegenstand.equals(gegenstand) && u.klasse.equals(klasse) && u.lehrer.equals(lehrer)) return true;
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses the same three names as equals, so objects that match by name share a hash.
        return Objects.hash(gegenstand,klasse,lehrer);
    }


    public int getIdGegenstand() {
        return idGegenstand;
    }

    public String getGegenstand() {
        return gegenstand;
    }

    public int getIdKlasse() {
        return idKlasse;
    }

    public String getKlasse() {
        return klasse;
    }

    public int getIdLehrer() {
        return idLehrer;
    }

    public String getLehrer() {
        return lehrer;
    }

    public void setIdGegenstand(int idGegenstand) {
        this.idGegenstand = idGegenstand;
    }

    public void setGegenstand(String gegenstand) {
        this.gegenstand = gegenstand;
    }

    public void setIdKlasse(int idKlasse) {
        this.idKlasse = idKlasse;
    }

    public void setKlasse(String klasse) {
        this.klasse = klasse;
    }

    public void setIdLehrer(int idLehrer) {
        this.idLehrer = idLehrer;
    }

    public void setLehrer(String lehrer) {
        this.lehrer = lehrer;
    }

    /** Konstruktor mit allen Feldern */
    public UnterrichtImportDto(int idGegenstand, String gegenstand, int idKlasse, String klasse, int idLehrer, String lehrer) {
        this.idGegenstand = idGegenstand;
        this.gegenstand = gegenstand;
        this.idKlasse = idKlasse;
        this.klasse = klasse;
        this.idLehrer = idLehrer;
        this.lehrer = lehrer;
    }


    public UnterrichtImportDto() {
    }

}
