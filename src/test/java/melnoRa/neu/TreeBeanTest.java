/*
 * Tests the question collection beans against a database that is filled from quiz.xml before each
 * test. The setup wires TreeBean, LettoWeb and QuestionList to each other and to the shared
 * EntityManager and transaction. It then takes the first category two levels below the root as
 * Gleichstrom. The tests move questions, encrypt and decrypt a category, clone a dataset and set a
 * dataset unit, mark error reports done, and upload and replace files. Results are checked by
 * reading the stored state back through namen or Question.findId.
 */
package melnoRa.neu;

import static letto.login.LoginTest.setze;
import static org.junit.jupiter.api.Assertions.*;

import daten.database.Category;
import daten.database.ErrorQuestion;
import daten.database.Question;
import daten.database.Schuldaten;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import letto.login.Login;
import letto.xml.XMLconfig;
import letto.xml.XMLfile;

import melnoRa.LettoWeb;
import melnoRa.dialoge.DatasetEinheit;
import melnoRa.dialoge.DatasetImport;
import melnoRa.dialoge.ErrEditDialog;
import melnoRa.dialoge.FilesBean;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.faces.component.UIOutput;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.TreeNode;
import org.primefaces.model.file.UploadedFile;

/** Fragensammlung: Baum, Reihenfolge, Verschlüsselung, Datensätze und Fehlermeldungen (quiz.xml gespeichert) */
class TreeBeanTest {
    /**
     * New database for every test, created in fragensammlung.
     */
    Schuldaten s;
    TreeBean tree = new TreeBean();
    LettoWeb web = new LettoWeb();
    QuestionList qList = new QuestionList();
    /**
     * Category found by its position in the tree; the tests pick its questions by index.
     */
    Category gleichstrom;

    @BeforeEach
    void fragensammlung() throws Exception {
        s = new Schuldaten();
        // Loads quiz.xml from the test classpath and stores it, so each test starts from the same
        // collection.
        s.speichern(XMLfile.loadXML(TreeBeanTest.class.getResource("/letto/xml/quiz.xml").getPath(), new XMLconfig(), null));
        for (Object o : new Object[] {tree, web}) {
            setze(o, "em", s.em);
            setze(o, "utx", s.utx);
        }
        setze(tree, "toolbar", new Toolbar());
        setze(tree, "moodleWeb", web);
        // The beans refer to each other in both directions, so both links are set here.
        setze(web, "tree", tree);
        setze(qList, "tree", tree);
        setze(qList, "tb", tree.getToolbar());
        TreeNode quiz = (TreeNode) tree.getRoot().getChildren().get(0);
        TreeNode elektro = (TreeNode) quiz.getChildren().get(0);
        gleichstrom = (Category) ((TreeNode) elektro.getChildren().get(0)).getData();
    }

    /**
     * Clears the persistence context first, so the names come back in the stored order and not
     * from entities still held in memory.
     */
    private List<String> namen(int id) {
        s.em.clear();
        return s.em.find(Category.class, id).getQuestions().stream().map(Question::getName).collect(Collectors.toList());
    }

    @Test
    void reihenfolgeVerschieben() {
        assertEquals("Gleichstrom", gleichstrom.getName());
        // With no question selected, moveQuestion leaves the order unchanged.
        qList.moveQuestion(1);                   // ohne Auswahl: nichts
        Question zahl = gleichstrom.getQuestions().get(3);
        tree.selectNodeQuestion(gleichstrom, zahl);
        assertSame(zahl, web.getQ());
        // Zahl starts at index 3 (Ohm, Wahr, Kurz, Zahl); moving it by -2 puts it at index 1.
        qList.moveQuestion(-2);
        assertEquals(List.of("Ohm", "Zahl", "Wahr", "Kurz"), namen(gleichstrom.getId()));
        // From index 1, a move by -2 would reach -1, before the start, so the order stays as it
        // is.
        qList.moveQuestion(-2);                  // über den Anfang hinaus: bleibt
        assertEquals(List.of("Ohm", "Zahl", "Wahr", "Kurz"), namen(gleichstrom.getId()));
    }

    @Test
    void verschluesseln() {
        Question ohm = gleichstrom.getQuestions().get(0);
        String text = ohm.getQuestionText().getText();
        tree.selectNodeQuestion(gleichstrom, ohm);
        // Encrypting renames the category and numbers its questions Geheim 1 to 4. It empties the
        // question text and the subquestions and keeps the content in getVerschluesselt, where the
        // plain word Widerstand no longer appears.
        tree.encryptCategory("Geheim", "schluessel");
        assertEquals(List.of("Geheim 1", "Geheim 2", "Geheim 3", "Geheim 4"), namen(gleichstrom.getId()));
        Question q = Question.findId(ohm.getId(), s.em);
        assertEquals("", q.getQuestionText().getText());
        assertTrue(q.getSubQuestions().isEmpty());
        assertFalse(q.getVerschluesselt().contains("Widerstand"));
        // A wrong key leaves the category encrypted and still named Geheim.
        tree.decryptCategory("falsch");
        assertEquals("Geheim", s.em.find(Category.class, gleichstrom.getId()).getName());
        tree.decryptCategory("schluessel");
        // The names come back in the order from quiz.xml, because each test reloads the data.
        assertEquals(List.of("Ohm", "Wahr", "Kurz", "Zahl"), namen(gleichstrom.getId()));
        q = Question.findId(ohm.getId(), s.em);
        assertEquals(text, q.getQuestionText().getText());
        // The first byte of the first attached file, read as unsigned through & 0xff, shows that
        // the file content survives encryption and decryption.
        assertEquals(0x89, q.getQuestionText().getFiles().get(0).getImage().getInhalt()[0] & 0xff);
        assertFalse(q.getSubQuestions().get(0).getAnswers().isEmpty());
        assertEquals("Gleichstrom", s.em.find(Category.class, gleichstrom.getId()).getName());
    }

    @Test
    void datensaetzeUndEinheiten() throws Exception {
        // Takes the second child category of Gleichstrom's parent.
        Category rechnen = (Category) tree.getCategory(gleichstrom.getId()).getParent().getCategories().get(1);
        Question leistung = rechnen.getQuestions().get(0);
        tree.selectNodeQuestion(rechnen, leistung);
        int anzahl = leistung.getDatasetDefinitions().size();
        DatasetImport imp = new DatasetImport();
        setze(imp, "moodleWeb", web);
        web.setSelectedDataset(leistung.getDatasetDefinitions().get(0));
        // With no name set, cloneDataset adds nothing. That is why, after naming the copy U2, the
        // count grows by exactly one.
        imp.cloneDataset();                       // leerer Name: abgelehnt
        imp.setDsName("U2");
        imp.cloneDataset();
        web.save();
        assertEquals(anzahl + 1, Question.findId(leistung.getId(), s.em).getDatasetDefinitions().size());

        DatasetEinheit ds = new DatasetEinheit();
        setze(ds, "tree", tree);
        ds.init();
        // add creates a variable; its first unit entry gets V before save.
        ds.add();
        ds.getVariable().getEhErgaenzung().values().iterator().next().setEinheit("V");
        ds.save();
        // Clearing makes the second DatasetEinheit load the stored state instead of reusing the
        // first bean's objects.
        s.em.clear();
        DatasetEinheit neu = new DatasetEinheit();
        setze(neu, "tree", tree);
        neu.init();
        // The variable's toString joins four fields with |; the last field is the saved unit V.
        assertEquals("Formelzeichen|I1-10|false|V", neu.getVariable().toString());
    }

    @Test
    void fehlermeldungen() throws Exception {
        Question q = gleichstrom.getQuestions().get(1);
        ErrorQuestion e = new ErrorQuestion();
        e.setType(ErrorQuestion.ErrMsgType.FehlerFrage);
        e.setUser("mayer2");
        e.setCatPath("Elektro/Gleichstrom");
        e.setQuestion(q);
        // One error report of type FehlerFrage on the second Gleichstrom question, stored before
        // the dialog loads.
        s.speichern(e);
        Login login = new Login();
        setze(login, "user", s.lehrer);
        ErrEditDialog err = new ErrEditDialog();
        setze(err, "login", login);
        setze(err, "em", s.em);
        setze(err, "utx", s.utx);
        err.setFehlerTyp(ErrorQuestion.ErrMsgType.FehlerFrage);
        err.load();
        assertEquals(1, err.getErrorQuestions().size());
        err.getErrorQuestions().get(0).setErledigt(true);
        // After a report marked done is saved, the list of open reports no longer contains it.
        err.save(err.getErrorQuestions().get(0));
        assertTrue(err.getErrorQuestions().isEmpty());
        // Switching to done reports and loading again finds the same report, matched by its
        // question id.
        err.setErledigt(true);
        err.load();
        assertEquals(q.getId(), err.getErrorQuestions().get(0).getQuestion().getId());
    }

    /**
     * Builds an upload event around an in-memory three-byte file with the given name, reported as
     * image/png; write and delete do nothing.
     */
    private static FileUploadEvent upload(String name) {
        byte[] inhalt = {1, 2, 3};
        return new FileUploadEvent(new UIOutput(), new UploadedFile() {
            public String getFileName() { return name; }
            public InputStream getInputStream() { return new ByteArrayInputStream(inhalt); }
            public byte[] getContent() { return inhalt; }
            public String getContentType() { return "image/png"; }
            public long getSize() { return inhalt.length; }
            public void write(String f) { }
            public void delete() { }
        });
    }

    /** Hochladen und Ersetzen: die Datei wird einmal gespeichert, die ersetzte behält ihre Stelle */
    @Test
    void dateien() throws Exception {
        Question ohm = gleichstrom.getQuestions().get(0);
        tree.selectNodeQuestion(gleichstrom, ohm);
        FilesBean files = new FilesBean();
        setze(files, "em", s.em);
        setze(files, "utx", s.utx);
        setze(files, "moodleWeb", web);
        files.load(ohm);
        // The upload must work on a question that is no longer attached to the EntityManager.
        s.em.clear();                             // wie im Container: die Frage ist losgelöst
        files.uploadFile(upload("neu.png"));
        // The uploaded file becomes the preview file of the question text.
        assertEquals("neu.png", ohm.getQuestionText().getPreviewFile().getFilename());
        files.setSelectedFile(ohm.getQuestionText().getFiles().get(0));
        // Replacing the selected first file keeps its position, so the stored order is ersatz.png,
        // then neu.png.
        files.changeFile(upload("ersatz.png"));
        web.save();
        s.em.clear();
        assertEquals(List.of("ersatz.png", "neu.png"), Question.findId(ohm.getId(), s.em).getQuestionText().getFiles().stream()
                .map(f -> f.getFilename()).collect(Collectors.toList()));
        // The row count checks that the upload and the replacement together stored each file only
        // once.
        assertEquals(2, s.anzahl("MoodleFile"));
    }
}
