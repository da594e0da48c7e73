package at.letto.beurteilung.service;

import at.letto.beurteilung.repository.BeurteilungsRepository;

import java.util.List;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

import letto.config.service.ConfigServiceDatabase;

/**
 * Bulk deletes delegated to the services. No transaction is opened here.
 */
public class BeurteilungCleanService {

    BeurteilungsRepository beurteilungsRepository;
    BeurteilungConfigServiceDatabase beurteilungsConfigService;
    ConfigServiceDatabase configService;

    public BeurteilungCleanService(EntityManager em, UserTransaction utx) {
        this.configService = new ConfigServiceDatabase(em,utx);
        this.beurteilungsConfigService = new BeurteilungConfigServiceDatabase(em,utx);
        this.beurteilungsRepository = new BeurteilungsRepository(em,utx);
    }

    /*****************************************
     ***   DELETE - TESTANSWERS             **
     ****************************************/


    /**
     * Alte Testanworten für alle Schuljahre und alle Lehrer löschen
     */
    public void cleanOldTestAnswers() {
        configService.removeOldAnswers();
    }

    /**
     * Alte Testanworten für ein bestimmtes Schuljahr und alle Lehrer löschen
     */
    public void cleanOldTestAnswers(int idSchuljahr) {
        configService.removeOldAnswers(idSchuljahr);
    }

    /**
     * Alle Testanworten für alle Schuljahre und alle Lehrer löschen
     */
    public void cleanAllTestAnswers() {
        configService.removeAllAnswers();
    }

    /**
     * Alle Testanworten für ein bestimmtes Schuljahr und alle Lehrer löschen
     */
    public void cleanAllTestAnswers(int idSchuljahr) {
        configService.removeAllAnswers(idSchuljahr);
    }


    /******************************************
     ***   DELETE - TESTVERSUCHE            ***
     *****************************************/


    /**
     * Löschen aller Testversuche und der dazugehören Antworten im angegebenen Schuljahr
     */
    public void cleanTestVersuche(int idSchuljahr) {
        // Answers go first because they belong to the test attempts removed next, so no answers
        // are left behind for deleted attempts.
        configService.removeAllAnswers(idSchuljahr);
        configService.removeTestVersuche(idSchuljahr);
    }

    /**
     * Löschen aller Testversuche und der dazugehören Antworten in allen Schuljahren und für alle Lehrer
     */
    public void cleanAllTestVersuche() {
        configService.removeAllAnswers();
        configService.removeAllTestVersuche();
    }


    /******************************************
     ***   DELETE - AKTIVITÄTEN             ***
     *****************************************/


    /**
     * Löschen aller Testversuche, Antworten und Aktivitäten im angegebenen Schuljahr für alle Lehrer
     */
    public void cleanActivities(int idSchuljahr) {
        // Order runs from the most dependent data to the least: answers, then attempts, then
        // activities.
        configService.removeAllAnswers(idSchuljahr);            // Antworten
        configService.removeTestVersuche(idSchuljahr);	        // Testversuche
        configService.removeActivities(idSchuljahr);			// Aktivitäten
    }

    /**
     * Löschen aller Testversuche, Antworten und Aktivitäten in allen Schuljahren für alle Lehrer
     */
    public void cleanAllActivities() {
        configService.removeAllAnswers();                       // Antworten
        configService.removeAllTestVersuche();                 // Testversuche
        configService.removeAllActivities();					// Aktivitäten
    }

    /**
     * Schuljahr löschen
     */
    public void deleteSchuljahr(int idSchuljahr) {
        configService.deleteSchuljahr(idSchuljahr);
    }

    /**
     * Lösche die Beurteilungen eines Schuljahres, deren Unterbeurteilungen und Kompetenz-Zuordnungen
     * @param idSchuljahr ID des Schuljahres
     */
    public void deleteBeurteilungen(int idSchuljahr) {
        // Ids are collected once. Sub-assessments and competence links go before the assessments
        // they belong to.
        List<Integer> ids = beurteilungsRepository.findBeurteilungenSchuljahr(idSchuljahr);
        beurteilungsRepository.deleteSubBeurteilungen(ids);
        beurteilungsRepository.deleteKompetenzlinks(ids);
        beurteilungsRepository.deleteBeurteilungen(ids);
    }

    public void deleteAllBeurteilungen() {
        // Links are removed before the assessments they point to.
        beurteilungsRepository.deleteAllKompetenzlinks();
        beurteilungsRepository.deleteAllBeurteilungen();
    }

}
