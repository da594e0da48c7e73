/*
 * Holds one user record to be imported: identity and school ids, login and directory names, name
 * parts, password, Sokrates id, email and five role flags. The class has no logic of its own. A
 * caller either uses the no-argument constructor and then the setters, or passes every field at
 * once to the full constructor.
 */
package at.letto.config.dto;

/**
 * User, der importiert werden soll
 */
public class UserImportDto {

    /**
     * Both numeric ids start at 0 when no value is set.
     */
    private int     id;
    /**
     * String fields start as empty strings rather than null, so their getters return "" until a
     * setter or the full constructor replaces them.
     */
    private String  name = "";
    private int     idSchule;
    private String  activeDirectoryName = "";
    private String  vorname = "";
    private String  nachname = "";
    private String  passwort = "";
    private String  sokratesID = "";
    private String  email = "";
    /**
     * The five flags are independent booleans, all false by default; nothing here stops several
     * from being true at once, for example both student and teacher.
     */
    private boolean global = false;
    private boolean admin = false;
    private boolean student = false;
    private boolean teacher = false;
    private boolean extern = false;

    /**
     * Leaves every field at its initializer value: 0, "" or false.
     */
    public UserImportDto() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIdSchule() {
        return idSchule;
    }

    public String getActiveDirectoryName() {
        return activeDirectoryName;
    }

    public String getVorname() {
        return vorname;
    }

    public String getNachname() {
        return nachname;
    }

    public String getPasswort() {
        return passwort;
    }

    public String getSokratesID() {
        return sokratesID;
    }

    public String getEmail() {
        return email;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isStudent() {
        return student;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public boolean isExtern() {
        return extern;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setters store the argument as given, null included, so a null here undoes the empty-string
     * default.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setIdSchule(int idSchule) {
        this.idSchule = idSchule;
    }

    public void setActiveDirectoryName(String activeDirectoryName) {
        this.activeDirectoryName = activeDirectoryName;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public void setNachname(String nachname) {
        this.nachname = nachname;
    }

    public void setPasswort(String passwort) {
        this.passwort = passwort;
    }

    public void setSokratesID(String sokratesID) {
        this.sokratesID = sokratesID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public void setExtern(boolean extern) {
        this.extern = extern;
    }

    /**
     * Assigns each parameter straight to its field, replacing all defaults; a caller that needs ""
     * instead of null for absent strings must pass "" itself.
     */
    public UserImportDto(int id, String name, int idSchule, String activeDirectoryName, String vorname, String nachname, String passwort, String sokratesID, String email, boolean global, boolean admin, boolean student, boolean teacher, boolean extern) {
        this.id                   = id;
        this.name                 = name;
        this.idSchule             = idSchule;
        this.activeDirectoryName  = activeDirectoryName;
        this.vorname              = vorname;
        this.nachname             = nachname;
        this.passwort             = passwort;
        this.sokratesID           = sokratesID;
        this.email                = email;
        this.global               = global;
        this.admin                = admin;
        this.student              = student;
        this.teacher              = teacher;
        this.extern               = extern;
    }
}
