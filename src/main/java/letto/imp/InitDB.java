/*
 * Fills a database with starting data. main first runs DefaultTables.main to create or extend the
 * tables. In one transaction it then stores fixed users, a school with five departments, the Info
 * rows and the activity types, and calls Import.getCurrentSchuljahr. When a directory is given as
 * the first argument, up to three text files from it are imported afterwards, each in its own
 * transaction. Departments and activity types are looked up by named queries and reused if found,
 * while the users in importAll1 are persisted with no lookup.
 */
package letto.imp;

import at.letto.dto.enums.Encoding;
import at.letto.tools.ENCRYPT;

import daten.database.Abteilung;
import daten.database.ActivityType;
import daten.database.Info;
import daten.database.SQLException;
import daten.database.Schule;
import daten.database.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import letto.Import;
import letto.login.ProcessInfo;

public class InitDB {



    /**
     * Builds an unsaved Schule filled with fixed sample values; persisting it is left to the
     * caller.
     */
    public static Schule schulInfo() {
        Schule s = new Schule();
        s.setName("Musterschule Musterstadt");
        s.setAdresse("1000 Musterstadt, Musterstrasse 1");
        s.setDirektor("Max Mustermann");
        s.setEmail("info@school.example");
        s.setSchulkennzahl("999999");
        s.setTelefon("++00 0000 - 000 00-0");
        s.setWeb("www.school.example");
        s.setInfo("");
        return s;
    }

    /**
     * Builds an unsaved Abteilung whose two OU names come from the lower-cased short name, e.g.
     * "ET" gives "et.lehrer" and "et.schueler", so Kurzbez must not be null.
     */
    public static Abteilung abteilungsInfo(Schule s, String Name, String Kurzbez, String AV, String mail, String Tel, String web) {
        Abteilung a = new Abteilung();
        a.setSchule(s);
        a.setName(Name);
        a.setKurzBezeichnung(Kurzbez);
        a.setAv(AV);
        a.setEmail(mail);
        a.setTelefon(Tel);
        a.setWeb(web);
        a.setOuLehrer(Kurzbez.toLowerCase()+".lehrer");
        a.setOuSchueler(Kurzbez.toLowerCase()+".schueler");
        return a;
    }

    public static void AbteilungenHTLStPoelten(EntityManager em, String SchulKennzahl) {
        Schule s;
        // The code is bound to the query parameter name. When no row matches, getSingleResult
        // throws NoResultException and a new sample school is persisted instead. More than one
        // match throws NonUniqueResultException, which is not caught here.
        Query q = em.createNamedQuery("Schule.find").setParameter("name", SchulKennzahl);
        try {
            s = (Schule) q.getSingleResult();
        } catch (javax.persistence.NoResultException ex) {
            s = schulInfo();
            em.persist(s);
        }

        Abteilung et   = abteilungsInfo(s,"Elektrotechnik","ET", "Anna Beispiel","info@school.example","++00 0000 - 000 00-0","et.school.example");
        Abteilung mb   = abteilungsInfo(s,"Maschinenbau","MB", "Bernd Beispiel","info@school.example","++00 0000 - 000 00-0","mb.school.example");
        Abteilung el   = abteilungsInfo(s,"Elektronik","EL", "Clara Beispiel","info@school.example","++00 0000 - 000 00-0","el.school.example");
        Abteilung wi   = abteilungsInfo(s,"Wirtschaftsingenieure","WI", "David Beispiel","info@school.example","++00 0000 - 000 00-0","wi.school.example");
        Abteilung inf  = abteilungsInfo(s,"Informatik","IF", "Eva Beispiel","info@school.example","++00 0000 - 000 00-0","if.school.example");

        // Each department goes through persistAbteilung, so one whose short name the
        // Abteilung.Kurzbez query finds is updated instead of inserted a second time.
        persistAbteilung(em, et);
        persistAbteilung(em, mb);
        persistAbteilung(em, el);
        persistAbteilung(em, wi);
        persistAbteilung(em, inf);
}

    /**
     * Insert or update keyed on the short name. On a hit, the existing id is copied onto a and
     * merge writes a's values over that row; merge's managed copy is discarded, so a itself stays
     * unmanaged. Without a hit, a is persisted and becomes managed.
     */
    public static void persistAbteilung(EntityManager em, Abteilung a) {
        Query q=em.createNamedQuery("Abteilung.Kurzbez").setParameter("kurzbezeichnung", a.getKurzBezeichnung());
        try {
            Abteilung abt=(Abteilung) q.getSingleResult();
            a.setId(abt.getId());
            em.merge(a);
        } catch (javax.persistence.NoResultException ex) {
            em.persist(a);
        }
    }



    /* User-Einträge */

    public static User getUser(String name, String passwort, boolean isTeacher, boolean isStudent, boolean isAdmin, boolean ADLogin, int IDAbteilung) {
        // Builds an unsaved User with the given role flags; the department is set only as a
        // numeric id, so no Abteilung is looked up here.
        User u=new User();
        u.setName(name);
        u.setPasswort(passwort);
        u.setIsTeacher(isTeacher);
        u.setIsStudent(isStudent);
        u.setIsAdmin(isAdmin);
        u.setIDAbteilung(IDAbteilung);
        return u;
    }

    /* Info-Tabelle füllen */
    public static void createInfo(EntityManager em) {
        // Clearing the table first keeps a repeated run from storing the four keys twice; a native
        // executeUpdate needs an active transaction.
        em.createNativeQuery("DELETE FROM Info").executeUpdate();
        String ipAdress;
        try {
            InetAddress ip = InetAddress.getLocalHost();
            ipAdress=ip.getHostAddress();
        } catch (UnknownHostException e) {
            ipAdress="0.0.0.0";
        }
        Info i=new Info("version",ipAdress+","+new java.util.Date().toString());
        em.persist(i);
        i=new Info("domain","meineDomain.local");
        em.persist(i);
        i=new Info("ADServer","ad-server.example");
        em.persist(i);
        i=new Info("db_change","10");
        em.persist(i);
    }

    public static ActivityType createActivityType(EntityManager em, String name, String img) {
        ActivityType t;
        try {
            // Find or create keyed on name, which a new row stores as its description; an existing
            // row is returned unchanged, so img is ignored for it.
            t = (ActivityType) em.createNamedQuery("ActivityType.find").setParameter("name",name).getSingleResult();
        } catch (NoResultException ex) {
            t=new ActivityType();
            t.setDescription(name);
            t.setImageName(img);
            em.persist(t);
        }
        return t;
    }

    public static void createActivityTypes(EntityManager em) {
        createActivityType(em,"Test","test.jpg");
        createActivityType(em,"Folder","folder.png");
        createActivityType(em,"Document","pdf-24.png");
        createActivityType(em,"Projekt","projekt.svg");
        createActivityType(em,"InetLink","link.svg");
    }

    public static void importAll(EntityManager em) {
    }

    /* root-User und weitere Benutzer */

    public static void importAll1(EntityManager em) {
        User u;
        // l-user1 to l-user3 and user3 get their passwords through ENCRYPT.md5falsch before being
        // stored.
        u=getUser("root","<ROOT_PASSWORD>",true, false, true, false,1);
        em.persist(u);
        u=getUser("l-user1",ENCRYPT.md5falsch("<PASSWORD_1>"),true, false, true, true,1);
        em.persist(u);
        u=getUser("l-user2",ENCRYPT.md5falsch("<PASSWORD_2>"),true, false, true, true,1);
        em.persist(u);
        u=getUser("l-user3",ENCRYPT.md5falsch("<PASSWORD_3>"),true, false, false, true,1);
        em.persist(u);
        u=getUser("user3",ENCRYPT.md5falsch("<PASSWORD_3>"),true, false, true, false,1);
        em.persist(u);

        /* Schulinfo */
        Schule s = schulInfo();
        // This school is persisted before the department step, whose own lookup then decides
        // whether another sample school is created.
        em.persist(s);
        AbteilungenHTLStPoelten(em,"999999");

        /* Info-Tabelle */
        createInfo(em);
        createActivityTypes(em);

        /* Aktuelles Schuljahr ermitteln */
        Import.getCurrentSchuljahr(new Date(), em);
    }

    /**
     * Each import wrapper handles one file in its own transaction. On ImportDatabaseException or
     * IOException it rolls back and prints the stack trace, so importSchuljahr goes on with the
     * next file. The subjects file is read as ISO with ; as separator.
     */
    public static void importFaecher(File f, EntityManager em) {
        System.out.println("Faecher einlesen!");
        EntityTransaction utx = em.getTransaction();
        try {
            utx.begin();
            Import.importFaecher(new FileInputStream(f),em,Encoding.ISO,false,";");
            utx.commit();
        } catch (ImportDatabaseException | IOException e) {
            utx.rollback();
            e.printStackTrace();
        }
    }

    /**
     * The lessons file is read as ISO, with a fresh ProcessInfo for this call.
     */
    public static void importUnterricht(File f, EntityManager em) {
        System.out.println("Unterricht einlesen!");
        EntityTransaction utx = em.getTransaction();
        try {
            utx.begin();
            Import.importUnterricht(new FileInputStream(f),em,Encoding.ISO, false,new ProcessInfo());
            utx.commit();
        } catch (ImportDatabaseException | IOException e) {
            utx.rollback();
            e.printStackTrace();
        }
    }

    /**
     * The student file is read as UTF-8, unlike the other two files.
     */
    public static void importSchueler(File f, EntityManager em) {
        System.out.println("Schueler einlesen!");
        EntityTransaction utx = em.getTransaction();
        try {
            utx.begin();
            Import.importSchueler(new FileInputStream(f),em,Encoding.UTF8, true,new ProcessInfo());
            utx.commit();
        } catch (ImportDatabaseException | IOException e) {
            utx.rollback();
            e.printStackTrace();
        }
    }

    /**
     * Imports whichever of three fixed file names exist in directory, in the order lessons,
     * subjects, students. Missing files are skipped, and "Schuljahr OK" is printed in every case.
     */
    public static void importSchuljahr(File directory, EntityManager em) {
        String path=directory.getAbsolutePath();
        File  f = new File(path+"/unterricht.txt");
        if (f.isFile()) importUnterricht(f, em);
        f = new File(path+"/faecher.txt");
        if (f.isFile()) importFaecher(f, em);
        f = new File(path+"/WebuntisSchueler.txt");
        if (f.isFile()) importSchueler(f, em);
        System.out.println("Schuljahr OK");
    }

    /**
     * Legt die Tabellen wie DefaultTables an, speichert die Grunddaten und importiert, wenn ein
     * Verzeichnis angegeben ist, daraus das Schuljahr.
     */
    public static void main(String[] args) throws IOException, daten.database.SQLException, NoSuchAlgorithmException, javax.persistence.PersistenceException, ImportDatabaseException {
        // DefaultTables.main calls System.exit(1) when the database cannot be opened, so nothing
        // below runs in that case.
        DefaultTables.main(args);
        EntityManager em = daten.database.LettoDatabase.em();
        // importAll1 runs as one transaction, so if it throws before the commit, none of its rows
        // are committed.
        em.getTransaction().begin();
        importAll1(em);
        em.getTransaction().commit();
        // The school-year import runs after the commit because each wrapper begins its own
        // transaction, and begin on a transaction that is still active throws
        // IllegalStateException.
        if (args.length > 0) importSchuljahr(new File(args[0]), em);
    }
}
