package at.letto.config.dto;

import at.letto.tools.Cmd;

import java.math.BigInteger;
import java.util.Objects;

/**
 * Student, der importiert werden soll
 */
public class StudentImportDto extends ImportDto {
 
    private String klasse;              // Klasse der ein Schüler zugewiesen werden soll (1A, 1B, ...)
    private String schuelerkennzahl;    // Eindeutige Schülerkennzahl
    private String name;                // lettoID des Schülers (vorname.nachname)
    private String familienname;        // Familienname des Schülers
    private String vorname;             // Vorname des Schülers
    private String email;               // Email des Accounts
    private String geburtstag;          // Geburtstag des Schülers

    /**
     * Definieren des Namens (entweder vorname.familienname oder SokratesID) lowercase
     */
    public void defineName(SchuelerName schuelerName) {
        // A null schuelerName throws NullPointerException here. Any enum value without a case
        // leaves name as it was, and it is only lowercased.
        switch (schuelerName) {
            case Vorname_Nachname:
                // Max Mustermann => max.mustermann
                name =  vorname + "." + familienname;
                name = Cmd.removeUmlaute(name);
                break;
            case SokratesID:
                name = schuelerkennzahl;
                break;
        }
        // name must be non-null by now. With SokratesID and no schuelerkennzahl, this throws
        // NullPointerException.
        name = name.toLowerCase();
    }

    /**
     * Schülerkennzahl aus Name, Geburtstag und Schule berechnen, wenn keine gesetzt ist
     */
    public void defineSchuelerkennzahl(int idSchule) {
        // An existing kennzahl is never overwritten. Without a geburtstag, none is computed and
        // the field stays null or empty.
        if ((schuelerkennzahl==null || schuelerkennzahl.isEmpty()) && (geburtstag!=null && !geburtstag.isEmpty())) {
            // Call defineName first, because the current name goes into the number. A null name is
            // used as the text "null".
            String fullName = name + "-" + geburtstag + "-" + idSchule;
            // Only ASCII letters, digits and underscore survive, e.g.
            // "max.mustermann-2005-03-01-7" becomes "maxmustermann200503017".
            fullName   = fullName.replaceAll("[^\\w]","").replaceAll("\\s+","");
            // Base 36 accepts letters and digits in either case. An underscore, or an empty
            // string, makes this throw NumberFormatException.
            BigInteger number = new BigInteger(fullName,36);
            // The base-36 value is stored as a decimal digit string.
            schuelerkennzahl = number.toString();
        }
    }

    /**
     * Prüft ob Student/Klasse (getName()/getKlasse()) gleich ist wie other
     * Name und Klasse sind bei uns eindeutig
     */
    @Override
    public boolean equals(Object other) {
        if(other == null) return false;
        // The class must match exactly, so a StudentImportSimpletDto never equals a plain
        // StudentImportDto.
        if(this.getClass() != other.getClass()) return false;
        StudentImportDto s = (StudentImportDto) other;
        // Throws NullPointerException if the other object's name or klasse is null.
        if (s.name.equals(name) && s.klasse.equals(klasse)) return true;
        return super.equals(other);
    }

    /**
     * hashCode der Identifikationsmerkmale verwenden siehe equals
     */
    @Override
    public int hashCode() {
        return Objects.hash(name,klasse);
    }



    public String getKlasse() { return klasse; }
    public String getSchuelerkennzahl() { return schuelerkennzahl; }
    public String getName() { return name; }
    public String getFamilienname() { return familienname; }
    public String getVorname() { return vorname; }
    public String getEmail() { return email; }
    public String getGeburtstag() { return geburtstag; }

    public void setKlasse(String klasse) { this.klasse = klasse; }
    public void setSchuelerkennzahl(String schuelerkennzahl) { this.schuelerkennzahl = schuelerkennzahl; }
    public void setName(String name) { this.name = name; }
    public void setFamilienname(String familienname) { this.familienname = familienname; }
    public void setVorname(String vorname) { this.vorname = vorname; }
    public void setEmail(String email) { this.email = email; }
    public void setGeburtstag(String geburtstag) { this.geburtstag = geburtstag; }

    /** Konstruktor mit allen Feldern */
    public StudentImportDto(String klasse, String schuelerkennzahl, String name, String familienname, String vorname, String email, String geburtstag) {
        this.klasse = klasse;
        this.schuelerkennzahl = schuelerkennzahl;
        this.name = name;
        this.familienname = familienname;
        this.vorname = vorname;
        this.email = email;
        this.geburtstag = geburtstag;
    }


    public StudentImportDto() {
    }

}
