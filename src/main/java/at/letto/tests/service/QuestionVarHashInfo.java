/*
 * Builds the variable table of one question for one dataset and selector, combining the question's
 * calculated results with given student results. getVars fills the table lazily on its first call:
 * it loads the question through the entity manager, lets it compute, adds its variables, then
 * copies each entry of schuelerErgebnisse. addStudentInputs fills studentInputs from the answers,
 * and loadVarHash adds the question's variables into that same table.
 */
package at.letto.tests.service;

import at.letto.globalinterfaces.LettoVarHash;
import at.letto.math.VarHash;
import at.letto.testquestion.dto.TestAntwortDto;
import at.letto.testquestion.dto.TestAntwortSqDto;
import at.letto.testquestion.repository.QuestionRepository;
import at.letto.tools.LettoConfigDto;
import at.letto.tools.LicenseKey;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import daten.database.Question;

import javax.persistence.EntityManager;

@Getter
@Setter
@AllArgsConstructor
class QuestionVarHashInfo implements LettoVarHash {

    private long idQuestion;
    private String dataset;
    private int selektor;
    private VarHash schuelerErgebnisse;
    private LicenseKey license;

    private EntityManager em;
    private VarHash vars;
    private VarHash studentInputs;

    @Override
    public VarHash getVars() {
        // Built once and then cached, so later changes to the fields do not reach vars.
        if (vars == null) {
            vars = new VarHash();
            VarHash varsQuestion = loadVarHash();
            if (varsQuestion != null) vars.addHashtableCalcErgebnis(varsQuestion);
            // Student results are copied last, key by key, after the question's variables.
            for (String key : schuelerErgebnisse.keySet()) vars.putGet(schuelerErgebnisse, key);
        }
        return vars;
    }

    private VarHash loadVarHash() {
        QuestionRepository questionRepository = new QuestionRepository(em, null);
        Question q = questionRepository.findQuestionById(idQuestion).orElse(null);
        if (q == null) throw new RuntimeException("Frage konnte nicht in der Datenbank gefunden werden!");
        LettoConfigDto lettoConfigDto = new LettoConfigDto(license,"","");
        q.loadQuestionTimer(selektor, dataset, lettoConfigDto, null);

        // Reuses inputs already set by addStudentInputs, so the returned table holds them together
        // with the question's variables.
        if (studentInputs == null) studentInputs = new VarHash();
        studentInputs.addHashtableCalcErgebnis(q.getVars());
        return studentInputs;
    }

    public void addStudentInputs(TestAntwortDto testAntwort) {
        // Starts a new table, so inputs from an earlier call are dropped.
        studentInputs = new VarHash();
        for (TestAntwortSqDto sqA: testAntwort.getSqAntworten())
            studentInputs.put(sqA.getSq(),sqA.getFirstAnswer().getInput());
    }
}
