/*
 * JPA entity that assigns a Level, stored by ordinal, to one Kompetenz for a SubQuestion. clone
 * builds a copy bound to a new parent through copy and can keep the id. equals and hashCode look
 * only at the competence's getKompetenz() value, so a HashSet keeps one entry per competence
 * whatever the level or subquestion. KompetenzComparator sorts by a joined string of subquestion
 * name, competence and level.
 */
package daten.database;

import at.letto.dto.enums.Level;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "kompetenz_subquestion")
public class KompetenzSubquestion implements Serializable {

    private static final long serialVersionUID = -3755884297876270584L;

    @Id
    @GeneratedValue( strategy = GenerationType.IDENTITY )
    public Integer id;

    @ManyToOne
    @JoinColumn(name = "kompetenzID")
    public Kompetenz kompetenz;

    @ManyToOne
    @JoinColumn(name= "subQuestionsID")
    public SubQuestion subQuestion;

    @Column(name = "level")
    @Enumerated(EnumType.ORDINAL)
    public Level level;

    public KompetenzSubquestion() {}

    public KompetenzSubquestion(SubQuestion sq) {
        this.subQuestion = sq;
    }

    public KompetenzSubquestion(SubQuestion sq, Kompetenz k, Level l) {
        this.subQuestion = sq;
        this.kompetenz = k;
        this.level = l;
    }

    /**
     * The copy points at parent rather than this subQuestion; without cloneIDs its id stays null,
     * so it is not tied to the source row.
     */
    public KompetenzSubquestion clone(SubQuestion parent, boolean cloneIDs) {
        KompetenzSubquestion ret = copy(this, new KompetenzSubquestion(parent));
        if (cloneIDs) {
            ret.id = this.id;
        }
        return ret;
    }

    /**
     * Same as clone(parent, false): the copy never carries the id.
     */
    public KompetenzSubquestion clone(SubQuestion parent) {
        return clone(parent, false);
    }

    /**
     * Copies only kompetenz and level; dest keeps its own subQuestion and id.
     */
    public static KompetenzSubquestion copy(KompetenzSubquestion source, KompetenzSubquestion dest) {
        dest.kompetenz = source.kompetenz;
        dest.level = source.level;
        return dest;
    }

    @Override
    public boolean equals(Object obj) {
        // obj is null or not same type
        if(obj == null || this.getClass() != obj.getClass()) return false;
        KompetenzSubquestion ks = (KompetenzSubquestion)obj;
        // Level and subQuestion are ignored, so two links to the same competence with different
        // levels are equal; both kompetenz references must be non-null.
        return ks.getKompetenz().getKompetenz().equals(kompetenz.getKompetenz());
    }

    @Override
    public int hashCode() {
        // Uses the same single value as equals, so equal objects always share a hash code.
        return kompetenz.getKompetenz().hashCode();
    }

    public static class KompetenzComparator implements Comparator<KompetenzSubquestion> {
        @Override
        public int compare(KompetenzSubquestion a, KompetenzSubquestion b) {
            // Compares as text, so subquestion name dominates, then competence, then the level's
            // toString; numbers in names sort lexically, e.g. "10" before "9".
            String ax = a.getSubQuestion().getName()+"-"+a.getKompetenz().getKompetenz()+"-"+a.getLevel();
            String bx = b.getSubQuestion().getName()+"-"+b.getKompetenz().getKompetenz()+"-"+b.getLevel();
            return ax.compareTo(bx);
        }
    }

    public Kompetenz getKompetenz() {
        return kompetenz;
    }

    public void setKompetenz(Kompetenz kompetenz) {
        this.kompetenz = kompetenz;
    }


    public SubQuestion getSubQuestion() {
        return subQuestion;
    }

    public void setSubQuestion(SubQuestion subQuestion) {
        this.subQuestion = subQuestion;
    }


    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public String toString() {
        try {
            // Any exception, e.g. a null kompetenz or level, gives an empty string instead.
            return getKompetenz().getKompetenz() + ", " + getLevel().toString();
        } catch (Exception e) {
            return "";
        }
    }
}
