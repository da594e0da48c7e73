package letto.config.service;

import at.letto.repositories.ConfigRepository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

/**
 * Jahresabschluss: Antworten, Testversuche, Aktivitäten und Schuljahre löschen. Lange ID-Listen
 * werden in Blöcken gelöscht, jeder Block in eigenen Transaktionen des Repositories.
 */
public class ConfigServiceDatabase {

    private static final int BLOCK = 1000;

    private final ConfigRepository configRepository;

    public ConfigServiceDatabase(EntityManager em, UserTransaction utx) {
        configRepository = new ConfigRepository(em, utx);
    }

    /**
     * Teilt die Liste in aufeinanderfolgende Teillisten mit höchstens size Elementen
     */
    public static <T> List<List<T>> getBatches(List<T> list, int size) {
        if (size < 1) throw new IllegalArgumentException("Blockgröße muss mindestens 1 sein");
        List<List<T>> batches = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size)
            batches.add(list.subList(i, Math.min(i + size, list.size())));
        return batches;
    }

    /**
     * Alte Antworten (nicht die letzte eines TestDetails) aller Schuljahre löschen
     */
    public void removeOldAnswers() {
        deleteAnswers(configRepository.findIdTestAnswerForDelete());
    }

    /**
     * Alte Antworten der Testversuche eines Schuljahres löschen
     */
    public void removeOldAnswers(int idSchuljahr) {
        versuche(idSchuljahr).forEach(v -> deleteAnswers(configRepository.findIdTestAnswerForDelete(v)));
    }

    /**
     * Antworten mit ihren Teilfragen-Antworten löschen
     */
    private void deleteAnswers(List<Integer> idAnswers) {
        getBatches(idAnswers, BLOCK).forEach(ids -> {
            configRepository.deleteTestAnswerSubquestions(ids);
            configRepository.deleteTestAnswers(ids);
        });
    }

    public void removeAllAnswers() {
        configRepository.deleteAllTestAnswersSubquestion();
        configRepository.deleteAllTestAnswers();
    }

    public void removeAllAnswers(int idSchuljahr) {
        versuche(idSchuljahr).forEach(v -> {
            configRepository.delAllTestAnswersSubquestion(v);
            configRepository.delAllTestAnswers(v);
        });
    }

    /**
     * Testversuche eines Schuljahres mit ihren TestDetails löschen (die Antworten vorher löschen)
     */
    public void removeTestVersuche(int idSchuljahr) {
        versuche(idSchuljahr).forEach(v -> {
            configRepository.deleteTestDetails(v);
            configRepository.deleteTestVersuche(v);
        });
    }

    public void removeAllTestVersuche() {
        configRepository.deleteAllTestDetails();
        configRepository.deleteAllTestVersuche();
    }

    public void removeActivities(int idSchuljahr) {
        configRepository.deleteActivities(idSchuljahr);
    }

    public void removeAllActivities() {
        configRepository.deleteAllActivities();
    }

    public void deleteSchuljahr(int idSchuljahr) {
        configRepository.removeSchuljahr(idSchuljahr);
    }

    /**
     * IDs der Testversuche des Schuljahres in Blöcken
     */
    private List<List<Integer>> versuche(int idSchuljahr) {
        return getBatches(configRepository.findIdTestVersuche(idSchuljahr), BLOCK);
    }
}
