/*
 * Loads grading data: a single Beurteilung by id, and per-attempt score totals for one
 * teacher-class link, built directly into BeurteilungDTO objects by a JPQL constructor expression.
 */
package at.letto.repositories;

import at.letto.beurteilung.dto.BeurteilungDTO;

import daten.database.Beurteilung;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class KompetenzRepository extends Repository {

    public KompetenzRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    public Optional<Beurteilung> findBeurteilung(int id) {
        // getSingleResult throws both when no row matches and when several do; either case becomes
        // an empty Optional.
        try {
            String sql = "select b from Beurteilung b where b.id = :id";
            return Optional.of(em.createQuery(sql, Beurteilung.class).setParameter("id", id)
                    .getSingleResult());
        } catch (Exception e) {
            return Optional.empty();
        }
    }


    public List<BeurteilungDTO> findByLK(int idLk) {
        // Only each detail's newest answer counts, and rows with a missing answer or teacher-class
        // link drop out because their comparisons fail on null. Per attempt, activity and user,
        // the query sums question points, answer points, a count of one per row and the
        // per-question points ratio. Example: questions worth 4 and 6, last answered with 2 and 6
        // points, give 10, 8 and 2.
        String sql = "select new at.letto.beurteilung.dto.BeurteilungDTO(v.id, act.id, u.id, m.name, sum(f.points), sum(a.points)," +
                "sum(1), sum(a.points/f.points)) " +
                "from TestVersuch v join v.testDetails d join d.frage f " +
                "join v.test t left join t.mode m join t.activity act left join act.lehrerKlasse lk join v.user u left join d.testAntworten a " +
                "where a.timestamp = (select max(a1.timestamp) from TestAntwort a1 where a.testDetail = a1.testDetail) " +
                "and lk.id = :idLk " +
                "group by v, act, u " +
                "order by u.nachname, u.vorname, t.mode";
        return em.createQuery(sql, BeurteilungDTO.class)
                .setParameter("idLk", idLk)
                .getResultList();
    }
}
