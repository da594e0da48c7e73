/*
 * Holds one user's graded answer to one test question: its points, stored answer JSON, feedback
 * and attached file paths. The constructor turns a comma-separated file string into the files
 * list, and getAsString joins a list back into that form. The answer object is parsed from
 * testAntwortJson only on first access and then kept. Equality and hashing treat a positive id as
 * the whole identity and otherwise compare nearly every field.
 */
package at.letto.tests.dto;

import at.letto.globalinterfaces.IdEntity;
import at.letto.testquestion.dto.TestAntwortDto;
import at.letto.tools.Cmd;
import at.letto.tools.JSON;
import at.letto.tools.LicenseKey;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

@Getter
@Setter
@NoArgsConstructor
public class TestDetailDto implements IdEntity {
    private   int          id;
    private   int          idTestVersuch;
    private   int          idTest;
    private   int          idUser;
    private   long         idQuestion;
    private   int          idTestFrage;
    private   double       points;
    private   double       pointsQuestion;
    private   String       testAntwortJson;
    private   int          selektor;
    private   String       dataset;
    private   String       individualFeedback = "";
    private   String       feedbackFilename   = "";
    private   String       feedbackMd5;
    private   String       fragenname;
    /**
     * Only setIndividualFeedback sets this, and equals and hashCode compare it, so edited feedback
     * makes two otherwise equal objects with non-positive ids differ.
     */
    private   boolean      changed            = false;
    private   LicenseKey   licence;
    private   List<String> files;
    /**
     * These getters compute their values by filtering files on every call, so these fields are not
     * assigned here.
     */
    @Setter(AccessLevel.NONE)
    private   List<String> studentFiles;
    @Setter(AccessLevel.NONE)
    private   List<String> korrFiles;
    private   TestAntwortDto testAntwort;
    private   int          bpNrSchueler;
    private   String       user;


    /**
     * The files argument is split on commas with no trimming: "a/x.pdf,b/korr_y.pdf" gives two
     * entries and "a, b" gives " b". Null or "" gives an empty list, so files is never null after
     * this constructor. licence, bpNrSchueler and testAntwort are not set here.
     */
    public TestDetailDto(int id, int idTestVersuch, int idTest, int idUser, long idQuestion, int idTestFrage, double points, double pointsQuestion, String testAntwortJson, int selektor, String dataset, String individualFeedback, String feedbackFilename, String feedbackMd5, String fragenname, String files, String user) {
        this.id = id;
        this.idTestVersuch = idTestVersuch;
        this.idTest = idTest;
        this.idUser = idUser;
        this.idQuestion = idQuestion;
        this.idTestFrage = idTestFrage;
        this.points = points;
        this.pointsQuestion = pointsQuestion;
        this.testAntwortJson = testAntwortJson;
        this.selektor = selektor;
        this.dataset = dataset;
        this.individualFeedback = individualFeedback;
        this.feedbackFilename = feedbackFilename;
        this.feedbackMd5 = feedbackMd5;
        this.fragenname = fragenname;
        this.user = user;
        this.files =  (files != null && !files.isEmpty()) ? new Vector<String>(Arrays.asList(files.split(","))) : new Vector<String>();
    }

    /**
     * Replaces the generated setter so that it also sets changed to true.
     */
    public void setIndividualFeedback(String individualFeedback) {
        this.individualFeedback = individualFeedback;
        this.changed = true;
    }

    /**
     * Entries whose path contains "/korr_" are excluded here and returned by getKorrFiles, so the
     * two lists split files.
     */
    public List<String> getStudentFiles() {
        // Each call builds a new list, so adding to or removing from it does not change files.
        return files.stream().filter(f -> ! f.contains("/korr_")).collect(Collectors.toList());
    }

    public List<String> getKorrFiles() {
        return files.stream().filter(f -> f.contains("/korr_")).collect(Collectors.toList());
    }
    /**
     * Reverses the constructor's split: ["a","b"] gives "a,b" and an empty list gives "".
     */
    public static String getAsString(List<String> files) {
        return files.stream().collect(Collectors.joining(","));
    }


    public TestAntwortDto getTestAntwort() {
        // Parses only while nothing is cached and the JSON is not empty. A parse error is
        // swallowed and leaves testAntwort null, so the next call tries to parse again.
        if (testAntwort==null && !Cmd.isEmpty(testAntwortJson)) try {
            testAntwort = JSON.jsonToObj(testAntwortJson, TestAntwortDto.class);
        } catch (Exception e) {
        }
        return testAntwort;
    }


    @Override
    public String toString() {
        return "TestDetailDto{" +
                "id=" + id +
                ", fragenname=" + fragenname +
                ", bpNrSchueler=" + bpNrSchueler +
                ", points=" + points +
                ", pointsQuestion=" + pointsQuestion +
                ", selektor=" + selektor +
                ", dataset='" + dataset + '\'' +
                ", user='" + user + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TestDetailDto that = (TestDetailDto) o;
        // A matching positive id returns true whatever the other fields hold. Ids of 0 or below
        // fall through to the full comparison, where id must still match.
        if ((id>0)&&(id==that.id)) return true;
        return id == that.id &&
                idTestVersuch == that.idTestVersuch &&
                idUser == that.idUser &&
                idQuestion == that.idQuestion &&
                idTestFrage == that.idTestFrage &&
                Double.compare(that.points, points) == 0 &&
                Double.compare(that.pointsQuestion, pointsQuestion) == 0 &&
                selektor == that.selektor &&
                changed == that.changed &&
                bpNrSchueler == that.bpNrSchueler &&
                Objects.equals(testAntwortJson, that.testAntwortJson) &&
                Objects.equals(dataset, that.dataset) &&
                Objects.equals(individualFeedback, that.individualFeedback) &&
                Objects.equals(feedbackFilename, that.feedbackFilename) &&
                Objects.equals(feedbackMd5, that.feedbackMd5) &&
                Objects.equals(fragenname, that.fragenname) &&
                Objects.equals(licence, that.licence) &&
                Objects.equals(files, that.files) &&
                Objects.equals(testAntwort, that.testAntwort) &&
                Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
        // As in equals, a positive id alone decides.
        if (id>0) return Integer.hashCode(id);
        // Uses the same fields as equals, with idTest left out of both, so equal objects get equal
        // hashes.
        return Objects.hash(id, idTestVersuch, idUser, idQuestion, idTestFrage, points, pointsQuestion, testAntwortJson, selektor, dataset, individualFeedback, feedbackFilename, feedbackMd5, fragenname, changed, licence, files, testAntwort, bpNrSchueler, user);
    }
}
