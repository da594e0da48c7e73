/*
 * Runs read-only JPQL lookups for importing school configuration: subjects (Gegenstand), users,
 * schools, departments, curricula, school types, classes, school years and the teacher-class and
 * student-class links. Most queries are narrowed by a school id and often a school-year id. Each
 * returns whole entities, lists of names or abbreviations for checking which imported keys already
 * exist, or DTOs built by constructor expressions. The methods share only the entity manager held
 * by the superclass, none persists or changes entities, and they can be called in any order.
 */
package at.letto.config;

import at.letto.config.dto.AbteilungDto;
import at.letto.config.dto.GegenstandImportDto;
import at.letto.config.dto.KlasseImportDto;
import at.letto.config.dto.LkDto;
import at.letto.config.dto.SchultypDto;
import at.letto.repositories.Repository;

import daten.database.Abteilung;
import daten.database.Gegenstand;
import daten.database.Klasse;
import daten.database.LehrerKlasse;
import daten.database.Lehrplan;
import daten.database.SchuelerKlasse;
import daten.database.SchulTyp;
import daten.database.Schule;
import daten.database.Schuljahr;
import daten.database.User;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class ConfigImportRepository extends Repository {

    /**
     * Both arguments go straight to the Repository constructor, and the queries below use the em
     * field inherited from it.
     */
    public ConfigImportRepository(EntityManager em, UserTransaction utx) { super(em, utx);}

    public Optional<Gegenstand> findGegenstand(int id) {
        String sql = "select b from Gegenstand b where b.id = :id";
        // getResultStream().findFirst() turns a missing id into an empty Optional instead of an
        // exception.
        return em.createQuery(sql, Gegenstand.class).setParameter("id", id).getResultStream().findFirst();
    }

    public List<Gegenstand> findGegenstaende(Set<Integer> ids) {
        String sql = "select b from Gegenstand b where b.id in :ids";
        return em.createQuery(sql, Gegenstand.class).setParameter("ids", ids).getResultList();
    }

    public List<Gegenstand> findGegenstaendeAll() {
        String sql = "select b from Gegenstand b";
        return em.createQuery(sql, Gegenstand.class).getResultList();
    }

    public List<Gegenstand> findGegenstaendeByKuerzel(Set<String> abk) {
        // An empty set of abbreviations returns a new empty list without running any query.
        if (abk.size() == 0) return new Vector<>();
        String sql = "select b from Gegenstand b where b.kuerzel in :abk";
        return em.createQuery(sql, Gegenstand.class).setParameter("abk", abk).getResultList();
    }

    public List<GegenstandImportDto> findGegenstaendeDto(Set<Integer> ids) {
        // Only id, kuerzel and name come from the database, and the two trailing counts of the DTO
        // are always set to zero.
        String sql = "select new at.letto.config.dto.GegenstandImportDto(g.id, g.kuerzel, g.name,0L,0L) from Gegenstand g where g.id in :ids";
        return em.createQuery(sql,GegenstandImportDto.class).setParameter("ids", ids).getResultList();
    }

    public List<GegenstandImportDto> findGegenstaendeAllDto() {
        String sql = "select new at.letto.config.dto.GegenstandImportDto(g.id, g.kuerzel, g.name, 0L,0L) from Gegenstand g";
        return em.createQuery(sql,GegenstandImportDto.class).getResultList();
    }

    public List<GegenstandImportDto> findGegenstaendeSchuleDto(int idSchule) {
        // Subjects are reached through LehrerKlasse → Klasse → Abteilung → Schule, so only
        // subjects assigned to some class of the school are listed. There is no distinct, so a
        // subject comes back once per matching LehrerKlasse row.
        String sql = "select new at.letto.config.dto.GegenstandImportDto(g.id, g.kuerzel, g.name, 0L,0L) from LehrerKlasse lk join lk.gegenstand g join lk.klasse k join k.abteilung a where a.schule.id = :idSchule";
        return em.createQuery(sql,GegenstandImportDto.class).setParameter("idSchule", idSchule).getResultList();
    }

    public Optional<User> findUser(int id) {
        String sql = "select b from User b where b.id = :id";
        return em.createQuery(sql, User.class).setParameter("id", id).getResultStream().findFirst();
    }

    public Optional<Schule> findSchule(int id) {
        String sql = "select b from Schule b where b.id = :id";
        return em.createQuery(sql, Schule.class).setParameter("id", id).getResultStream().findFirst();
    }

    public Optional<Abteilung> findAbteilung(int id) {
        String sql = "select b from Abteilung b where b.id = :id";
        return em.createQuery(sql, Abteilung.class).setParameter("id", id).getResultStream().findFirst();
    }

    public List<Lehrplan> findLehrplaene(Set<Integer> ids) {
        String sql = "select b from Lehrplan b where b.id in :ids";
        return em.createQuery(sql, Lehrplan.class).setParameter("ids", ids).getResultList();
    }

    public List<Abteilung> findAbteilungen(Set<Integer> ids) {
        String sql = "select b from Abteilung b where b.id in :ids";
        return em.createQuery(sql, Abteilung.class).setParameter("ids", ids).getResultList();
    }

    public List<Abteilung> findAbteilungenByAbk(Set<String> abk, int idSchule) {
        // The abbreviation match is limited to one school, so departments of other schools with
        // the same kurzBezeichnung are excluded.
        String sql = "select b from Abteilung b join b.schule s where b.kurzBezeichnung in :abk and s.id =:idSchule";
        return em.createQuery(sql, Abteilung.class)
                .setParameter("abk", abk)
                .setParameter("idSchule",idSchule)
                .getResultList();
    }

    public List<Abteilung> findAbteilungenSchule(int idSchule) {
        String sql = "select a from Abteilung a where a.schule.id = :id";
        return em.createQuery(sql,Abteilung.class).setParameter("id", idSchule).getResultList();
    }

    public Optional<AbteilungDto> findAbteilungDto(int id) {
        // Maps the department to a flat DTO holding the school as an id only, so callers don't
        // need the Schule entity.
        String sql = "select new at.letto.config.dto.AbteilungDto(a.id, a.av, a.email, a.info, a.kurzBezeichnung, a.name, a.telefon, a.web, a.schule.id) from Abteilung a where a.id = :id";
        return em.createQuery(sql,AbteilungDto.class).setParameter("id",id).getResultStream().findFirst();
    }

    public List<AbteilungDto> findAbteilungenDtoSchule(int idSchule) {
        String sql = "select new at.letto.config.dto.AbteilungDto(a.id, a.av, a.email, a.info, a.kurzBezeichnung, a.name, a.telefon, a.web, a.schule.id) from Abteilung a where a.schule.id = :id";
        return em.createQuery(sql,AbteilungDto.class).setParameter("id", idSchule).getResultList();
    }

    public List<SchultypDto> findSchultypDtosForSchule(int idSchule) {
        // There is no distinct here, unlike findSchultypForSchule below, so a type linked to the
        // school more than once yields more than one DTO.
        String sql = "select new at.letto.config.dto.SchultypDto(t.id, t.typ, t.startSchulstufe, t.beschreibung, t.abk) from SchulTyp t join t.schulen s where s.id = :idSchule";
        return em.createQuery(sql,SchultypDto.class).setParameter("idSchule",idSchule).getResultList();
    }

    public List<SchulTyp> findSchultypForSchule(int idSchule) {
        String sql = "select distinct t from SchulTyp t join t.schulen s where s.id = :idSchule";
        return em.createQuery(sql,SchulTyp.class).setParameter("idSchule",idSchule).getResultList();
    }

    public List<Klasse> findKlassen(int idSchuljahr, int idSchule) {
        String sql = "select k from Klasse k where k.schuljahr.id = :idSchuljahr and k.abteilung.schule.id=:idSchule";
        return em.createQuery(sql, Klasse.class).setParameter("idSchuljahr", idSchuljahr).setParameter("idSchule",idSchule).getResultList();
    }

    public List<Klasse> findKlassen(Set<Integer> ids) {
        String sql = "select k from Klasse k where k.id in :ids";
        return em.createQuery(sql, Klasse.class).setParameter("ids", ids).getResultList();
    }

    public List<KlasseImportDto> findKlassenDto(int idSchuljahr, int idSchule) {
        // Flattens each class with its year, department, curriculum and type ids or labels into
        // one DTO row, filtered the same way as findKlassen(int, int).
        String sql = "select new at.letto.config.dto.KlasseImportDto(k.id, k.schuljahr.id, k.abteilung.id, k.lehrplan.id, k.name, k.abteilung.kurzBezeichnung, k.schultyp.typ, k.alias, k.schulstufe, k.semester) "+
                "from Klasse k where k.schuljahr.id = :idSchuljahr and k.abteilung.schule.id=:idSchule";
        return em.createQuery(sql, KlasseImportDto.class).setParameter("idSchuljahr", idSchuljahr).setParameter("idSchule",idSchule).getResultList();
    }

    public Optional<Integer> findLastSchuljahrId(int idSchuljahr) {
        // The subquery takes the latest end date (bis) among years ending before the given year's
        // end, and the outer query returns the id of the year with that end. For years ending at
        // t1 < t2 < t3 with the given year ending at t3, the result is the id of the t2 year. If
        // the given year is the earliest, the max is null, nothing matches and the Optional is
        // empty. If several years share that end date, findFirst picks one of them.
        String sql = "select s.id from Schuljahr s where s.bis in (select max(s1.bis) from Schuljahr s1, Schuljahr s2 where s1.bis < s2.bis and s2.id=:idSchuljahr)";
        return em.createQuery(sql, Integer.class).setParameter("idSchuljahr", idSchuljahr).getResultStream().findFirst();
    }

    public Optional<Schuljahr> findSchuljahr(int idSchuljahr) {
        String sql = "select s from Schuljahr s where s.id=:idSchuljahr";
        return em.createQuery(sql, Schuljahr.class).setParameter("idSchuljahr",idSchuljahr).getResultStream().findFirst();
    }

    public List<String> findExistingKlassenNames(Set<String> klassen, int idSchuljahr) {
        // Returns only the names that already exist in the given school year, so the caller can
        // tell which imported class names are new. Unlike the other class queries, this one is not
        // limited to a school.
        String sql = "select k.name from Klasse k where k.schuljahr.id = :idSchuljahr and k.name in :klassen";
        return em.createQuery(sql, String.class)
                .setParameter("idSchuljahr",idSchuljahr)
                .setParameter("klassen", klassen)
                .getResultList();
    }

    public List<Klasse> findExistingKlassen(Set<String> klassen, int idSchuljahr) {
        String sql = "select k from Klasse k where k.schuljahr.id = :idSchuljahr and k.name in :klassen";
        return em.createQuery(sql, Klasse.class)
                .setParameter("idSchuljahr",idSchuljahr)
                .setParameter("klassen", klassen)
                .getResultList();
    }

    /**
     * abtAbk is bound to LIKE unchanged, so any wildcards in it come from the caller. Without
     * wildcards it acts as an exact match.
     */
    public List<String> findKlassenNames(int idSchuljahr, int idSchule, String abtAbk) {
        String sql = "select k.name from Klasse k join k.abteilung a where k.schuljahr.id = :idSchuljahr and a.kurzBezeichnung like :abtAbk and a.schule.id = :idSchule";
        return em.createQuery(sql, String.class)
                .setParameter("idSchuljahr",idSchuljahr)
                .setParameter("idSchule",idSchule)
                .setParameter("abtAbk", abtAbk)
                .getResultList();
    }

    public List<String> findExistingLehrerNames(Set<String> lehrer, int idSchule) {
        // Only users flagged isTeacher at the given school count, so a student with the same name
        // is not reported as an existing teacher.
        String sql = "select l.name from User l where l.schule.id = :idSchule and l.isTeacher = true and l.name in :lehrer";
        return em.createQuery(sql, String.class)
                .setParameter("idSchule",idSchule)
                .setParameter("lehrer", lehrer)
                .getResultList();

    }

    public List<String> findExistingGegenstandNames(Set<String> gegenst) {
        // Matches on kuerzel across all schools and returns the abbreviations found, not full
        // names.
        String sql = "select g.kuerzel from Gegenstand g where g.kuerzel in :gegenst";
        return em.createQuery(sql, String.class)
                .setParameter("gegenst", gegenst)
                .getResultList();

    }

    public List<User> findUsersByName(Set<String> names, int idSchule) {
        String sql = "select u from User u where u.name in :names and u.schule.id = :idSchule";
        return em.createQuery(sql, User.class).setParameter("names", names).setParameter("idSchule",idSchule).getResultList();
    }

    public List<User> findUsersBySokratesId(Set<String> sokratesIds, int idSchule) {
        // Matches users by their external sokratesID within one school. The ids are compared as
        // strings.
        String sql = "select u from User u where u.sokratesID in :sokratesIds and u.schule.id = :idSchule";
        return em.createQuery(sql, User.class).setParameter("sokratesIds", sokratesIds).setParameter("idSchule",idSchule).getResultList();
    }

    public List<User> findLehrerBySchule(int idSchule) {
        String sql = "select u from User u where u.isTeacher = true and u.schule.id = :idSchule";
        return em.createQuery(sql, User.class).setParameter("idSchule",idSchule).getResultList();
    }

    public List<User> findSchuelerBySchule(int idSchule) {
        String sql = "select u from User u where u.isStudent = true and u.schule.id = :idSchule";
        return em.createQuery(sql, User.class).setParameter("idSchule",idSchule).getResultList();
    }

    public List<User> findUsersById(Set<Integer> ids) {
        String sql = "select u from User u where u.id in :ids";
        return em.createQuery(sql, User.class).setParameter("ids", ids).getResultList();
    }

    public List<LkDto> findUserKlasseGegenstand(String name, int idSchule, int idSchuljahr) {
        // The left joins keep LehrerKlasse rows that have no activities or ratings, which then get
        // counts of 0. Both joins multiply rows, for example 2 activities and 3 ratings give 6
        // joined rows, so count(distinct ...) is needed to report 2 and 3. Grouping by u, g, k
        // gives one row per user, subject and class.
        String sql = "select new at.letto.config.dto.LkDto(k.id, k.name, g.id, g.kuerzel, g.name, u.id, u.name, u.vorname, u.nachname, u.tempPasswort,count(distinct act), count(distinct b)) from LehrerKlasse lk join lk.user u join lk.klasse k join lk.gegenstand g left join lk.beurteilungen b left join lk.activities act where u.name like :name and u.schule.id = :idSchule and k.schuljahr.id = :idSchuljahr group by u,g,k";
        // The name is a prefix match because "%" is appended. A % or _ inside name also acts as a
        // wildcard, and a null name becomes the pattern "null%".
        return em.createQuery(sql, LkDto.class).setParameter("name", name + "%").setParameter("idSchule", idSchule).setParameter("idSchuljahr", idSchuljahr).getResultList();
    }

    public List<User> findUserByName(String name, int idSchule) {
        String sql = "select u from User u where u.name like :name and u.schule.id = :idSchule";
        // Removes every User entry from the factory-wide second-level cache before the query,
        // which affects all entity managers of this factory and not just this repository.
        em.getEntityManagerFactory().getCache().evict(User.class);
        return em.createQuery(sql, User.class).setParameter("name", name + "%").setParameter("idSchule", idSchule).getResultList();
    }

    public List<String> findUserNamesByName(String name, int idSchule) {
        String sql = "select u.name from User u where u.name like :name and u.schule.id = :idSchule";
        return em.createQuery(sql, String.class).setParameter("name", name + "%").setParameter("idSchule", idSchule).getResultList();
    }

    public List<LehrerKlasse> findLehrerKlasse(int idSchuljahr, int idSchule) {
        // distinct guards against a LehrerKlasse being returned more than once by the implicit
        // joins over klasse, schuljahr and abteilung.
        String sql = "select distinct lk from LehrerKlasse lk where lk.klasse.schuljahr.id = :idSchuljahr and lk.klasse.abteilung.schule.id =:idSchule";
        return em.createQuery(sql, LehrerKlasse.class).setParameter("idSchuljahr", idSchuljahr).setParameter("idSchule", idSchule).getResultList();
    }

    public List<SchuelerKlasse> findSchuelerKlassen(int idSchuljahr, int idSchule) {
        // The explicit join to Klasse filters the links by the class's school year and its
        // department's school.
        String sql = "select sk from SchuelerKlasse sk join sk.klasse k where k.schuljahr.id = :idSchuljahr and k.abteilung.schule.id=:idSchule";
        return em.createQuery(sql, SchuelerKlasse.class).setParameter("idSchuljahr",idSchuljahr).setParameter("idSchule", idSchule).getResultList();
    }

    public Integer findIdSchuljahr(Date date) {
        // The comparisons are strict, so a date exactly equal to von or bis matches no school
        // year.
        String sql = "SELECT sj.id FROM Schuljahr sj where sj.von < :date and sj.bis > :date";
        // When no school year contains the date, the method returns 0 instead of null or an empty
        // Optional. Callers must treat 0 as "not found".
        return em.createQuery(sql, Integer.class).setParameter("date", date).getResultStream().findFirst().orElse(0);
    }
}
