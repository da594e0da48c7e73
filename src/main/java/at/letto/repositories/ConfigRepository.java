/*
 * Reads and writes configuration entries, both global ones that may be bound to a school and
 * per-user ones, and runs the bulk queries that clear test attempts, answers, sub-question
 * answers, activities and a school year. Every write opens its own UserTransaction on the em and
 * utx inherited from Repository, commits it, and rolls back on any exception; the bulk deletes
 * then print the stack trace and return normally, so callers see no exception. The lookup methods
 * return id lists of the kind the delete methods take. JPQL bulk deletes do not cascade and do not
 * update entities already loaded in the persistence context, so related rows are removed only by
 * the calls that name them.
 */
package at.letto.repositories;

import daten.database.ConfigUser;
import daten.database.GlobalConfig;
import daten.database.Schuljahr;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.transaction.UserTransaction;

public class ConfigRepository extends Repository {

    public ConfigRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    /**
     ************************************************************************************************************
     *** Globale Konfigurationseinstellungen
     ************************************************************************************************************
     */

    public GlobalConfig save(GlobalConfig globalConfig) {
        // Id 0 marks a new entity, which is persisted and returned as is; any other id is merged,
        // and the managed copy from merge is returned instead of the argument. On any failure the
        // transaction is rolled back, the exception is dropped and null is returned.
        try {
            utx.begin();
            if (globalConfig.getId() == 0) {
                em.persist(globalConfig);
            } else {
                globalConfig = em.merge(globalConfig);
            }
            utx.commit();
            return globalConfig;
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public void delete(GlobalConfig globalConfig) {
        // Removes the row by id with a bulk delete; execUpdateQuery swallows errors, so a missing
        // row or a failed statement passes without notice.
        Query q = em.createQuery("delete from GlobalConfig c where c.id = :id")
                .setParameter("id", globalConfig.getId());
        execUpdateQuery(q);
    }

    public void deleteUserConf(long confId) {
        // Works the same way for a user setting, keyed only by its own id, with no check of which
        // user owns it.
        Query q = em.createQuery("delete from ConfigUser c where c.id = :id")
                .setParameter("id", confId);
        execUpdateQuery(q);
    }

    public List<GlobalConfig> findAllGlobalConfig(int idSchule) {
        // The left join keeps settings that have no school, and the condition adds those of
        // idSchule; where the null s.name of school-less rows sorts depends on the database.
        String sql = "SELECT g FROM GlobalConfig g left join g.schule s where s is null or s.id = :idSchule order by s.name desc ";
        return em.createQuery(sql, GlobalConfig.class)
                .setParameter("idSchule", idSchule)
                .getResultList();
    }

    public List<GlobalConfig> findGlobalConfigByName(String name, int idSchule) {
        // Name is compared with LIKE, so % and _ in it act as wildcards, and without them it must
        // match exactly; school-less settings are returned alongside those of idSchule.
        String sql = "SELECT g FROM GlobalConfig g where (g.schule is null or g.schule.id = :idSchule) and g.name like :name";
        return em.createQuery(sql, GlobalConfig.class)
                .setParameter("name", name)
                .setParameter("idSchule", idSchule)
                .getResultList();
    }


    /**
     ************************************************************************************************************
     *** Benutzereinstellungen
     ************************************************************************************************************
     */

    public Optional<ConfigUser> findUserConfig(String name, int idUser) {
        // Returns the first matching setting of the user, or empty; several matches, possible
        // because LIKE takes wildcards, raise no error.
        String sql = "SELECT c FROM ConfigUser c where c.user.id = :idUser and c.name like :name";
        return em.createQuery(sql, ConfigUser.class)
                .setParameter("idUser", idUser)
                .setParameter("name", name)
                .getResultStream()
                .findFirst();
    }

    public List<ConfigUser> findAllUserConfig(int idUser) {
        // Returns every setting of the user, or an empty list if there are none.
        String sql = "SELECT c FROM ConfigUser c where c.user.id = :idUser";
        return em.createQuery(sql, ConfigUser.class)
                .setParameter("idUser", idUser)
                .getResultList();
    }


    /**
     ************************************************************************************************************
     *** Jahresabschluss
     ************************************************************************************************************
     */


    public List<Integer> findIdTestAnswerForDelete() {
        // The inner query collects, for each test detail reached through attempt and question, the
        // answers that carry the detail's newest timestamp; every other answer id is returned.
        // Example: a detail with answers at 10:00, 10:05 and 10:09 yields the ids of the first
        // two, and two answers sharing the newest timestamp are both kept. An answer with a null
        // timestamp never equals the maximum, and answers not reachable through an attempt and a
        // question are not in the kept set, so both are returned.
        String sql = "select distinct ans.id from TestAntwort ans " +
                "where ans.id not in " +
                "(select distinct a.id from TestVersuch v join v.testDetails d join d.frage f join d.testAntworten a where a.timestamp = " +
                "(select max(a1.timestamp) from TestAntwort a1 where a.testDetail = a1.testDetail)) ";
        return em.createQuery(sql, Integer.class)
                .getResultList();
    }

    public List<Integer> findIdTestVersuche(int idSchuljahr) {
        // Each attempt is joined to its test's activity, and act.idLk is matched against the
        // teacher-class links of the school year's classes, so only that year's attempts are
        // listed; distinct removes repeats produced by the cross join with Schuljahr.
        String sql = "select distinct v.id from TestVersuch v join v.test t join t.activity act, Schuljahr sj join sj.klasses k join k.lehrerKlasses lk " +
                "where lk.id = act.idLk " +
                "and sj.id = :idSchuljahr ";
        return em.createQuery(sql, Integer.class)
                .setParameter("idSchuljahr", idSchuljahr)
                .getResultList();
    }

    public List<Integer> findIdTestAnswerForDelete(List<Integer> idVersuche) {
        // For the given attempts only, returns answers strictly older than the newest answer of
        // their detail, so the newest one stays out, ties included. Example: timestamps 1, 2 and 2
        // give only the id stamped 1.
        String sql = "select distinct a.id from TestVersuch v join v.testDetails d join d.frage f join d.testAntworten a " +
                "where v.id in :idVersuche " +
                "and a.timestamp < (select max(a1.timestamp) from TestAntwort a1 where a.testDetail = a1.testDetail) ";
        return em.createQuery(sql, Integer.class)
                .setParameter("idVersuche", idVersuche)
                .getResultList();
    }

    public void deleteTestAnswers(List<Integer> idAnswers) {
        try {
            utx.begin();
            // Deletes the listed answers in one statement; sub-question rows that point at them
            // are not touched by this statement.
            em.createQuery("delete from TestAntwort a where a.id in :ids")
                    .setParameter("ids", idAnswers)
                    .executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteAllTestAnswerSubquestions(List<Integer> idVersuche) {
        try {
            utx.begin();
            // Finds the parent answers through the attempts' details, then deletes every
            // sub-question answer whose parent is among them.
            em.createQuery("delete from TestAnswerSubQuestion a where a.parent.id in (select t.id from TestVersuch v join v.testDetails td join td.testAntworten t where v.id in :id)")
                    .setParameter("id", idVersuche)
                    .executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteTestAnswerSubquestions(List<Integer> id) {
        try {
            utx.begin();
            // Takes parent answer ids, not attempt ids, and deletes the sub-question answers
            // attached to those answers.
            em.createQuery("delete from TestAnswerSubQuestion a where a.parent.id in :id")
                    .setParameter("id", id)
                    .executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }


    public void delAllTestAnswers(List<Integer> idVersuche) {
        // Empty input returns before any transaction is opened.
        if (idVersuche.size() == 0) return;
        // Selects every answer of the listed attempts whose detail has a question, regardless of
        // timestamp, and deletes them all in one statement.
        String sql = "delete from TestAntwort ta where ta.id in " +
                "(select distinct a.id from TestVersuch v join v.testDetails d join d.frage f join d.testAntworten a " +
                "where v.id in :idVersuche)";
        try {
            utx.begin();
            em.createQuery(sql)
                    .setParameter("idVersuche", idVersuche).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void delAllTestAnswersSubquestion(List<Integer> idVersuche) {
        if (idVersuche.size() == 0) return;
        // Reaches sub-question answers through the answer's antwortenSubquestions collection
        // rather than through their parent field, then deletes them by their own id.
        String sql = "delete from TestAnswerSubQuestion  tasq where tasq.id in " +
                "(select distinct tas.id from TestVersuch v join v.testDetails d join d.frage f join d.testAntworten a " +
                "join a.antwortenSubquestions tas " +
                "where v.id in :idVersuche)";
        try {
            utx.begin();
            em.createQuery(sql).setParameter("idVersuche", idVersuche).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteAllTestAnswersSubquestion() {
        try {
            utx.begin();
            // Clears the whole sub-question answer table without any filter.
            em.createQuery("delete from TestAnswerSubQuestion a")
                    .executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteAllTestAnswers() {
        try {
            utx.begin();
            // Clears every test answer, across all school years.
            em.createQuery("delete from TestAntwort a").executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteTestDetails(List<Integer> idTestversuche) {
        if (idTestversuche.size() == 0) return;
        // Deletes the details of the listed attempts; the answers under those details are not
        // removed by this statement.
        String sql = "delete from TestDetail d where d.testVersuch.id in :idTestversuche";
        try {
            utx.begin();
            em.createQuery(sql).setParameter("idTestversuche", idTestversuche).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteTestVersuche(List<Integer> idTestversuche) {
        if (idTestversuche.size() == 0) return;
        // Deletes the attempts themselves by id; their details are removed only by
        // deleteTestDetails.
        String sql = "delete from TestVersuch v where v.id in :idTestversuche";
        try {
            utx.begin();
            em.createQuery(sql).setParameter("idTestversuche", idTestversuche).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }


    public void deleteAllTestDetails() {
        // Clears every test detail without a filter.
        String sql = "delete from TestDetail d";
        try {
            utx.begin();
            em.createQuery(sql).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteAllTestVersuche() {
        // Clears every test attempt without a filter.
        String sql = "delete from TestVersuch v";
        try {
            utx.begin();
            em.createQuery(sql).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }


    public void deleteActivities(int idSchuljahr) {
        // Uses the same teacher-class match as findIdTestVersuche but applies it to activities,
        // removing those whose idLk belongs to a class of the school year.
        String sql = "delete from Activity a where a.id in " +
                "(select distinct act.id from Activity act, Schuljahr sj join sj.klasses k join k.lehrerKlasses lk " +
                "where lk.id = act.idLk " +
                "and sj.id = :idSchuljahr)";
        try {
            utx.begin();
            em.createQuery(sql)
                    .setParameter("idSchuljahr", idSchuljahr).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public void deleteAllActivities() {
        // Clears every activity, whatever its school year.
        String sql = "delete from Activity a";
        try {
            utx.begin();
            em.createQuery(sql).executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }

    public Optional<Schuljahr> findSchuljahrById(int idSchuljahr) {
        String sql = "select sj from Schuljahr sj where sj.id = :idSchuljahr";
        // getResultStream().findFirst() gives empty when no row matches, where getSingleResult
        // would throw.
        return em.createQuery(sql, Schuljahr.class).setParameter("idSchuljahr", idSchuljahr)
                .getResultStream().findFirst();
    }

    public void removeSchuljahr(int idSchuljahr) {
        try {
            utx.begin();
            // The lookup runs inside the transaction, so em.remove receives the instance loaded by
            // this same EntityManager; an unknown id just commits an empty transaction.
            findSchuljahrById(idSchuljahr)
                    .ifPresent(sj -> em.remove(sj));
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            e.printStackTrace();
        }
    }
}
