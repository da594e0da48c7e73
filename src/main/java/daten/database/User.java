/*
 * Persists a school user with login data, roles and class memberships; subscriptions are
 * transient, built from licence keys and never stored.
 */
package daten.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Benutzer (Lehrer, Schüler, Administrator) einer Schule.
 */
@Entity
@Table(name = "user")
@NamedQuery(name = "User.findAnz", query = "select count(u) from User u")
@Getter @Setter
public class User implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    // Anmeldename
    private String name = "";
    private String passwort = "";
    private String tempPasswort = "";
    private String vorname = "";
    private String nachname = "";
    private String sokratesID = "";

    private boolean isTeacher;
    private boolean isStudent;
    private boolean isAdmin;
    // globaler Administrator aller Schulen
    private boolean isGlobal;
    // darf gleichzeitig in mehreren Sitzungen angemeldet sein
    private boolean multipleLogin;

    /**
     * A plain department id, not a relation; Import.user finds the Abteilung by this id for users
     * without a school.
     */
    private int IDAbteilung;

    @ManyToOne
    private Schule schule;

    @OneToMany(mappedBy = "user")
    private List<LehrerKlasse> lehrerKlasses = new ArrayList<>();

    @OneToMany(mappedBy = "user")
    private List<SchuelerKlasse> schuelerKlasses = new ArrayList<>();

    // aus den Lizenz-Schlüsseln erzeugt, nicht gespeichert
    @Transient
    private List<Subscription> subscription = new ArrayList<>();

    /**
     * For a boolean field named isTeacher, Lombok generates setTeacher, so the setIsTeacher name
     * is written out by hand, as with the two setters below.
     */
    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public void setIsStudent(boolean isStudent) {
        this.isStudent = isStudent;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * trim drops the space when one part is empty: vorname "" and nachname "Muster" give "Muster".
     */
    public String getFullName() {
        return (vorname + " " + nachname).trim();
    }

    /**
     * The long id is cast to match the int primary key.
     */
    public static User findUser(long id, EntityManager em) {
        return em.find(User.class, (int) id);
    }
}
