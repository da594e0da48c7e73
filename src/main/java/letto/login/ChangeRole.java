/*
 * Keeps a chain of selections for changing role: school year, department, class and user, each
 * narrowing the list below it. The constructor loads all years, the current year and the school's
 * departments, preselects a department, then fills the classes for the student role or the
 * teachers for the teacher role. Setters only store values. The change methods clear the
 * selections that depend on the changed level and reload the next list, and loadClasses passes on
 * to changeKlasse when the chosen class is still present.
 */
package letto.login;

import daten.database.Abteilung;
import daten.database.Klasse;
import daten.database.Schuljahr;
import daten.database.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import letto.moodle;

public class ChangeRole implements Serializable {
    private static final long serialVersionUID = 1L;
    private EntityManager em;
    /**
     * Only Schueler and Lehrer get a list in the constructor; any other mode leaves klassen and
     * users empty.
     */
    private Login.UserModes userRole          = null;
    private Login l=null;
    List<Schuljahr>  schuljahre              = null;
    List<Abteilung>  abteilungen             = null;
    List<Klasse>     klassen                 = null;
    List<User>       users                   = null;

    private Schuljahr curYear                = null;
    private Abteilung curAbt                 = null;
    private Klasse     curClass              = null;
    private User       curUser               = null;

    public ChangeRole(EntityManager em, Login.UserModes userRole, Login l, moodle m) {
        this.em=em;
        this.userRole=userRole;
        this.l=l;
        schuljahre=em.createNamedQuery("Schuljahr.findAll", Schuljahr.class).getResultList();
        curYear   =Schuljahr.current(em);
        abteilungen=Abteilung.findAbteilungenBySchule(l.getSchule().getId(), em);
        if (abteilungen.size()>0) {
            // Takes the first department in which the user from l.getLoggedUser() is assigned to a
            // class of the current year. The query has no ORDER BY, so with several such
            // departments which one comes first is not fixed; with none, curAbt stays null.
            List<Abteilung> abt=em.createQuery("SELECT distinct a FROM Abteilung a join a.klasses k join k.lehrerKlasses lk where k.schuljahr =:schuljahr and lk.user =:user",Abteilung.class)
                    .setParameter("schuljahr",curYear)
                    .setParameter("user",l.getLoggedUser())
                    .getResultList();
            if (abt.size()>0) curAbt=abt.get(0);
        } else
            curAbt=null;
        klassen=new ArrayList<Klasse>();
        users  =new ArrayList<User>();
        // Student role: loadClasses keeps the class from m.getKlasse() selected only if it is
        // among the current year's classes of curAbt. Teacher role: changeKlasse loads the
        // teachers directly, with no class chosen.
        if (userRole== Login.UserModes.Schueler)
            loadClasses(m.getKlasse());
        else
        if (userRole== Login.UserModes.Lehrer)
            changeKlasse();
    }

    public void changeSchuljahr() {
        // SchuljahrID ist geändert
        curClass=null;
        curUser =null;
        loadClasses(null);
    }

    public void changeAbteilung() {
        // Abteilung ist geändert (+Schuljahr)
        curClass=null;
        curUser =null;
        // The teacher role skips the class level: teachers of curAbt in curYear are loaded, and
        // the logged user stays selected only if among them. Other roles reload the classes with
        // none selected.
        if (userRole== Login.UserModes.Lehrer) {
            TypedQuery<User> q = em.createQuery("SELECT distinct u FROM Klasse k, LehrerKlasse lk, User u, Abteilung a, Schuljahr sj where k = lk.klasse and lk = u.lehrerKlasses and a = k.abteilung and sj = k.schuljahr and a = :abteilung and sj = :schuljahr group by u.name order by u.nachname, u.vorname, u.name",User.class);
            q.setParameter("abteilung",curAbt);
            q.setParameter("schuljahr",curYear);
            users=q.getResultList();
            curUser = (users.contains(l.getLoggedUser())) ? l.getLoggedUser() : null;
        } else
            loadClasses(null);
    }

    public void changeKlasse() {
        // Klasse ist geändert
        if (userRole== Login.UserModes.Schueler) {
            // Lists the students of curClass, and no student is preselected.
            TypedQuery<User> q = em.createQuery("SELECT distinct u FROM Klasse k, SchuelerKlasse sk, User u where k = sk.klasse and sk = u.schuelerKlasses and sk.klasse = :klasse  order by u.nachname, u.vorname, u.name",User.class);
            q.setParameter("klasse",curClass);
            users=q.getResultList();
            curUser =null;
        }
        if (userRole== Login.UserModes.Lehrer) {
            // With no department, e.g. when the constructor found none for the logged user, every
            // teacher of the school is listed.
            if (curAbt==null) {
                users=em.createQuery("SELECT distinct u FROM User u where u.isTeacher = true and u.schule = :schule  order by u.nachname, u.vorname, u.name",User.class)
                        .setParameter("schule",l.getSchule())
                        .getResultList();
            } else {
                String sql = "SELECT distinct u FROM Klasse k, LehrerKlasse lk, User u, Abteilung a, Schuljahr sj where k = lk.klasse and lk = u.lehrerKlasses and a = k.abteilung and sj = k.schuljahr and a = :abteilung and sj = :schuljahr  order by u.nachname, u.vorname, u.name";
                TypedQuery<User> q = em.createQuery(sql, User.class);
                q.setParameter("abteilung", curAbt);
                q.setParameter("schuljahr", curYear);
                users = q.getResultList();
            }
            // contains relies on the User entities' equals to find the logged user in the freshly
            // loaded list.
            curUser = (users.contains(l.getLoggedUser())) ? l.getLoggedUser() : null;
        }
    }

    public void changeUser() {
        // User ist geändert (hier wird nichts gemacht)
    }

    private void loadClasses(Klasse k) {
        // Klassen neu holen
        TypedQuery<Klasse> q = em.createQuery("SELECT k FROM Klasse k where k.schuljahr = :schuljahr and k.abteilung = :abt order by k.name",Klasse.class);
        q.setParameter("schuljahr",curYear);
        q.setParameter("abt",curAbt);
        klassen=q.getResultList();
        // k stays selected only if the reloaded list contains it; a kept class runs changeKlasse
        // so the user list matches that class.
        curClass =(klassen.contains(k)) ? k : null;
        if (curClass != null)
            changeKlasse();
    }

    public User getCurUser() {
        return curUser;
    }

    public void setCurUser(User curUser) {
        this.curUser = curUser;
    }

    public Login.UserModes getUserRole() {
        return userRole;
    }

    public void setUserRole(Login.UserModes userRole) {
        this.userRole = userRole;
    }

    public List<Schuljahr> getSchuljahre() {
        return schuljahre;
    }

    public void setSchuljahre(List<Schuljahr> schuljahre) {
        this.schuljahre = schuljahre;
    }

    public List<Abteilung> getAbteilungen() {
        return abteilungen;
    }

    public void setAbteilungen(List<Abteilung> abteilungen) {
        this.abteilungen = abteilungen;
    }

    public List<Klasse> getKlassen() {
        return klassen;
    }

    public void setKlassen(List<Klasse> klassen) {
        this.klassen = klassen;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public Schuljahr getCurYear() {
        return curYear;
    }

    /**
     * Setting the year or department does not reload anything; changeSchuljahr or changeAbteilung
     * has to follow to refresh the dependent lists.
     */
    public void setCurYear(Schuljahr curYear) {
        this.curYear = curYear;
    }

    public Abteilung getCurAbt() {
        return curAbt;
    }

    public void setCurAbt(Abteilung curAbt) {
        this.curAbt = curAbt;
    }

    public Klasse getCurClass() {
        return curClass;
    }

    public void setCurClass(Klasse curClass) {
        this.curClass = curClass;
    }
}
