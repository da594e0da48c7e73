package at.letto.testquestion.repository;

import at.letto.repositories.Repository;
import at.letto.tests.dto.CreateEmptyTestVersuchDTO;
import at.letto.tests.dto.SelectEmptyTestsDTO;

import daten.database.Activity;
import daten.database.Test;
import daten.database.TestVersuch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

/**
 * Tests, Testversuche und Aktivitäten. Leere ID-Listen liefern leere Ergebnisse ohne Abfrage,
 * da ein leeres "in ()" ungültiges SQL wäre.
 */
public class TestsRepository extends Repository {

    public TestsRepository(EntityManager em, UserTransaction utx) {
        super(em, utx);
    }

    /**
     * Paare (Test, Schüler) für die Schüler der Klasse der LehrerKlasse jedes Tests, die zu diesem
     * Test noch keinen Testversuch haben
     */
    public List<CreateEmptyTestVersuchDTO> findStudentsForCreateVersuch(Set<Integer> idTests) {
        if (idTests.isEmpty()) return new ArrayList<>();
        String sql = "select distinct t.id, u.id from Test t join t.activity act join act.lehrerKlasse lk, " +
                "User u join u.schuelerKlasses sk " +
                "where t.id in :idTests and sk.klasse = lk.klasse " +
                "and not exists (select v.id from TestVersuch v where v.test = t and v.user = u)";
        return em.createQuery(sql, Object[].class)
                .setParameter("idTests", idTests)
                .getResultStream()
                .map(r -> new CreateEmptyTestVersuchDTO((Integer) r[0], (Integer) r[1]))
                .collect(Collectors.toList());
    }

    /**
     * Tests der LehrerKlasse mit einer der Beurteilungsarten, deren Aktivität bis zum Datum
     * stattgefunden hat. Die Versuchs-ID ist 0: die leeren Versuche sind erst anzulegen.
     */
    public List<SelectEmptyTestsDTO> findTestsForCreateVersuch(Date datum, int idLk, List<Integer> beurteilungsarten) {
        return tests("select distinct t.id", false, Integer.class, datum, idLk, beurteilungsarten)
                .map(idTest -> new SelectEmptyTestsDTO(idTest, 0))
                .collect(Collectors.toList());
    }

    /**
     * Nicht abgeschlossene Versuche (Test, Versuch) dieser Tests
     */
    public List<SelectEmptyTestsDTO> findOpenVersuche(Date datum, int idLk, List<Integer> beurteilungsarten) {
        return tests("select t.id, v.id", true, Object[].class, datum, idLk, beurteilungsarten)
                .map(r -> new SelectEmptyTestsDTO((Integer) r[0], (Integer) r[1]))
                .collect(Collectors.toList());
    }

    /**
     * Tests der LehrerKlasse (über Activity.idLk) mit Beurteilungsart (Test.mode) aus der Liste und
     * Aktivitätsdatum bis zum Datum; mit offeneVersuche deren nicht abgeschlossene Versuche v
     */
    private <T> Stream<T> tests(String select, boolean offeneVersuche, Class<T> c, Date datum, int idLk, List<Integer> beurteilungsarten) {
        if (beurteilungsarten.isEmpty()) return Stream.empty();
        String sql = select + " from Test t join t.activity act" + (offeneVersuche ? " join t.testVersuche v" : "") +
                " where act.idLk = :idLk and t.mode.id in :arten and act.datum <= :datum" +
                (offeneVersuche ? " and v.finished = false" : "");
        return em.createQuery(sql, c)
                .setParameter("idLk", idLk)
                .setParameter("arten", beurteilungsarten)
                .setParameter("datum", datum)
                .getResultStream();
    }

    public Optional<Test> findTestById(int idTest) {
        return Optional.ofNullable(em.find(Test.class, idTest));
    }

    public List<TestVersuch> findTestVersucheById(List<Integer> idVersuche) {
        if (idVersuche.isEmpty()) return new ArrayList<>();
        return em.createQuery("select v from TestVersuch v where v.id in :ids", TestVersuch.class)
                .setParameter("ids", idVersuche)
                .getResultList();
    }

    /**
     * IDs der Versuche der Tests der LehrerKlasse, die im Zeitraum (Grenzen eingeschlossen) begonnen wurden
     */
    public List<Integer> findTestVersucheInTimePeriod(Date von, Date bis, int idLk) {
        String sql = "select v.id from TestVersuch v join v.test t join t.activity act " +
                "where act.idLk = :idLk and v.startdatum between :von and :bis";
        return em.createQuery(sql, Integer.class)
                .setParameter("idLk", idLk)
                .setParameter("von", von)
                .setParameter("bis", bis)
                .getResultList();
    }

    public Optional<Activity> findActivity(int idActivity) {
        return Optional.ofNullable(em.find(Activity.class, idActivity));
    }
}
