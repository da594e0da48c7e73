/*
 * JPA entity that records the Level assigned to one Kompetenz within a Beurteilung, with the level
 * stored by its enum ordinal. toString and the String/EntityManager constructor form a text round
 * trip in the form "kompId:<id>,levelId:<ordinal>". load splits a semicolon-joined list of such
 * entries and rebuilds each one, looking the Kompetenz up through the named query
 * "Kompetenz.findID". copy moves only the competence and level, so the target keeps its own
 * Beurteilung and id.
 */
package daten.database;

import at.letto.dto.enums.Level;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "kompetenz_beurteilung")
public class KompetenzBeurteilung implements Serializable {

    private static final long serialVersionUID = -3755884297876270584L;
    @Id
    @GeneratedValue( strategy = GenerationType.IDENTITY )
    public Integer id;

    @ManyToOne
    @JoinColumn(name = "kompetenzID")
    public Kompetenz kompetenz;

    @ManyToOne
    @JoinColumn(name= "beurteilungID")
    public Beurteilung beurteilung;

    @Column(name = "level")
    @Enumerated(EnumType.ORDINAL)
    public Level level;

    public Beurteilung getBeurteilung() {
        return beurteilung;
    }

    public void setBeurteilung(Beurteilung beurteilung) {
        this.beurteilung = beurteilung;
    }

    public KompetenzBeurteilung() {}

    public KompetenzBeurteilung(Beurteilung b) {
        this.beurteilung = b;
    }

    public KompetenzBeurteilung(Beurteilung b, Kompetenz k, Level l) {
        this.beurteilung = b;
        this.kompetenz = k;
        this.level = l;
    }

    /**
     * Only kompetenz and level are transferred; dest keeps its own beurteilung and id, so the
     * returned dest can stay attached to a different Beurteilung.
     */
    public static KompetenzBeurteilung copy(KompetenzBeurteilung source, KompetenzBeurteilung dest) {
        dest.kompetenz = source.kompetenz;
        dest.level = source.level;
        return dest;
    }

    public Kompetenz getKompetenz() {
        return kompetenz;
    }

    public void setKompetenz(Kompetenz kompetenz) {
        this.kompetenz = kompetenz;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Produces the format the parsing constructor reads back, e.g. "kompId:5,levelId:2";
        // kompetenz and level must both be set.
        return "kompId:"+kompetenz.getId()+",levelId:"+level.ordinal()    ;
    }

    public KompetenzBeurteilung(String inp,EntityManager em) {
        String x[] = inp.split(",");
        int idKomp;
        int idLevel;
        // Input such as "kompId:5,levelId:2" splits into exactly two parts; any other count
        // returns early and leaves every field null.
        if (x.length!=2) return;
        // The prefix is stripped and the rest parsed as the Kompetenz id; a parse or query failure
        // is swallowed, and an unknown id yields null through orElse, so kompetenz stays null in
        // both cases.
        try { idKomp = Integer.parseInt(x[0].replaceAll("kompId:","")); kompetenz = em.createNamedQuery("Kompetenz.findID", Kompetenz.class).setParameter("id", idKomp).getResultStream().findFirst().orElse(null); } catch(Exception ex) {}
        // The number is used as an index into Level.values(); an out-of-range or non-numeric value
        // is caught, leaving level null.
        try { idLevel = Integer.parseInt(x[1].replaceAll("levelId:","")); level = Level.values()[idLevel]; } catch(Exception ex) {}
    }

    public static List<KompetenzBeurteilung> load(String inp, EntityManager em) {
        // For example "kompId:5,levelId:2;kompId:7,levelId:0" yields two objects; an empty string
        // yields one object with all fields null. The parsed objects have no beurteilung, so the
        // caller must set it.
        return Arrays.stream(inp.split(";")).map(x -> new KompetenzBeurteilung(x, em)).collect(Collectors.toList());
    }

}
