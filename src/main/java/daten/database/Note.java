/*
 * JPA entity holding a grade text for one User in one LehrerKlasse and semester, with a mahnung
 * flag and many-to-many lists of Deskriptor and Lehrinhalt entries. The named queries select all
 * grades, grades of a user and class across semesters, grades of a user and class for one
 * semester, or all grades of a user. The three-argument constructor registers the new grade in the
 * LehrerKlasse's own grade list, keeping both in-memory sides in step. toDTO flattens the class
 * and user references to their ids and leaves the two lists out.
 */
package daten.database;

import at.letto.beurteilung.dto.NoteDTO;
import at.letto.dto.enums.Semestrierung;
import at.letto.globalinterfaces.IdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "noten")
@NamedQueries({
        // findByJahr binds :u and :lk and returns every semester's grade; findBySemester adds :sem
        // to narrow it to one.
        @NamedQuery(name = "Note.findAll",   query = "SELECT n FROM Note n"),
        @NamedQuery(name = "Note.findByJahr",   query = "SELECT n FROM Note n where n.user = :u and n.lehrerKlasse=:lk"),
        @NamedQuery(name = "Note.findBySemester", query = "SELECT n FROM Note n where n.user = :u and n.lehrerKlasse=:lk and n.semester = :sem"),
        @NamedQuery(name = "Note.findUser",   query = "SELECT n FROM Note n where n.user = :user")
})
public class Note implements Serializable, IdEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue( strategy = GenerationType.AUTO )
    @Column(name = "ID", unique = true, nullable = false)
    private int id;

    // Starts as an empty string, so a new grade has a non-null text before one is set.
    private String note="";

    // Stored as the enum ordinal, so the meaning of stored rows depends on the order of
    // Semestrierung constants.
    @Enumerated(EnumType.ORDINAL)
    private Semestrierung semester;

    // Primitive boolean, so it reads false until set.
    private boolean mahnung;

    @ManyToOne
    @JoinColumn(name = "idLehrerKlasse")
    private LehrerKlasse lehrerKlasse;

    @ManyToOne
    @JoinColumn(name = "idUser")
    private User user;

    // Initialised empty so the getters return a usable list on a new grade; the setters can
    // replace the list, including with null.
    @ManyToMany
    private List<Deskriptor> negativeDeskriptoren = new ArrayList<>();

    @ManyToMany
    private List<Lehrinhalt> negativerLehrinhalt = new ArrayList<>();

    public Note() {
    }

    // lk must be non-null with a non-null getNoten() list; this grade is appended to it before
    // user and semester are set.
    public Note(LehrerKlasse lk, User u, Semestrierung semester) {
        lehrerKlasse = lk;
        lk.getNoten().add(this);
        user = u;
        this.semester = semester;
    }

    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
    @Override
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public LehrerKlasse getLehrerKlasse() {
        return lehrerKlasse;
    }
    public void setLehrerKlasse(LehrerKlasse lehrerKlasse) {
        this.lehrerKlasse = lehrerKlasse;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public List<Deskriptor> getNegativeDeskriptoren() {
        return negativeDeskriptoren;
    }
    public void setNegativeDeskriptoren(List<Deskriptor> negativeDeskriptoren) {
        this.negativeDeskriptoren = negativeDeskriptoren;
    }
    public Semestrierung getSemester() {
        return semester;
    }
    public void setSemester(Semestrierung semester) {
        this.semester = semester;
    }
    public boolean isMahnung() {
        return mahnung;
    }
    public void setMahnung(boolean mahnung) {
        this.mahnung = mahnung;
    }
    public List<Lehrinhalt> getNegativerLehrinhalt() {
        return negativerLehrinhalt;
    }
    public void setNegativerLehrinhalt(List<Lehrinhalt> negativerLehrinhalt) {
        this.negativerLehrinhalt = negativerLehrinhalt;
    }

    // lehrerKlasse and user must both be set, as their ids are read directly; negativeDeskriptoren
    // and negativerLehrinhalt are not carried into the DTO.
    public NoteDTO toDTO() {
        NoteDTO n = new NoteDTO();
        n.setId(this.id);
        n.setIdLk(this.lehrerKlasse.getId());
        n.setIdUser(user.getId());
        n.setNote(note);
        n.setMahnung(mahnung);
        n.setSemestrierung(getSemester());
        return n;
    }
}
