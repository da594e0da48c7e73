/*
 * Holds the session's category tree for the question collection, along with the selected category
 * and question, and stores changes to them. getRoot builds PrimeFaces tree nodes lazily from the
 * top-level categories and builds them again after root is reset to null. Selection handlers pass
 * the chosen question to LettoWeb and report the kind of selection to Toolbar. Moving questions,
 * setting the unit correction text and encrypting or decrypting all change the selected Category
 * in memory, then call saveSelCat. saveSelCat merges the category in its own transaction and
 * points the tree node and the selected question at the merged instances.
 */
package melnoRa.neu;

import daten.database.Category;
import daten.database.MoodleDatasetDefinition;
import daten.database.MoodleFile;
import daten.database.Question;
import daten.database.SubQuestion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

import javax.annotation.Resource;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.Conf;
import letto.components.Msg;
import letto.xml.XMLconfig;
import letto.xml.XMLfile;
import letto.xml.XMLfileLTO;
import letto.xml.XMLsaveable;

import lombok.Getter;
import lombok.Setter;

import melnoRa.LettoWeb;

import org.primefaces.event.NodeSelectEvent;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

/**
 * Kategorie-Baum der Fragensammlung.
 */
@Named
@SessionScoped
@Getter
@Setter
public class TreeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @PersistenceContext
    private EntityManager em;

    @Resource
    private UserTransaction utx;

    @Inject
    private LettoWeb moodleWeb;

    @Inject
    private Toolbar toolbar;

    private Category selNode;        // gewählte Kategorie
    private Question selQuestion;    // gewählte Frage der Kategorie
    /**
     * A null root makes getRoot rebuild the tree; selectNodeQuestion and importXML reset it so the
     * tree reflects the database again.
     */
    private TreeNode root;           // Baum der Kategorien, null = neu aufbauen
    private TreeNode selectedNode;

    /** Wurzel des Baums: alle Kategorien ohne Elternkategorie mit ihren Unterkategorien */
    public TreeNode getRoot() {
        if (root == null) {
            // The root node carries only a String label, so it is the one node without a Category
            // as data.
            root = new DefaultTreeNode("Fragensammlung", null);
            // Only top-level categories are sorted by name; subcategories keep the order that
            // getCategories returns.
            for (Category c : em.createQuery("select c from Category c where c.parent is null order by c.name", Category.class).getResultList())
                addNode(c, root);
        }
        return root;
    }

    private void addNode(Category c, TreeNode parent) {
        // A DefaultTreeNode created with a parent attaches itself to that parent's children, so no
        // explicit add is needed.
        TreeNode n = new DefaultTreeNode(c, parent);
        // Every node starts expanded, so a rebuilt tree shows the whole hierarchy open.
        n.setExpanded(true);
        for (Category s : c.getCategories()) addNode(s, n);
    }

    public void onNodeSelect(NodeSelectEvent event) {
        selectedNode = event.getTreeNode();
        selNode = (Category) selectedNode.getData();
        // Clears the question selection because it belonged to the previously selected category.
        selQuestion = null;
        toolbar.select(SelTree.Kategorie);
    }

    /** wählt eine Frage der gewählten Kategorie und öffnet sie im Editor */
    public void selectQuestion(Question q) {
        selQuestion = q;
        // Hands the question to LettoWeb, which edits it and saves it in LettoWeb.save.
        moodleWeb.setQ(q);
        toolbar.select(SelTree.Question);
    }

    /** klappt den Baum bis zur Frage auf und wählt sie */
    public void selectNodeQuestion(Category category, Question question) {
        // Forces a rebuild so the category is found even if it was created after the tree was
        // built; earlier expand and collapse states are lost.
        root = null;
        TreeNode n = findNode(getRoot(), category.getId());
        if (n != null) {
            if (selectedNode != null) selectedNode.setSelected(false);
            selectedNode = n;
            n.setSelected(true);
            for (TreeNode p = n.getParent(); p != null; p = p.getParent()) p.setExpanded(true);
            // Switches to the category instance from the rebuilt tree, so its question list comes
            // from the freshly loaded entities.
            category = (Category) n.getData();
        }
        selNode = category;
        // Matches by id, not by identity, so the instance from the category's list is selected; if
        // no id matches, the question passed in is kept.
        for (Question q : category.getQuestions()) if (q.getId() == question.getId()) question = q;
        selectQuestion(question);
    }

    private static TreeNode findNode(TreeNode n, int id) {
        // The instanceof check skips the String-labelled root; the search is depth-first and
        // returns the first node with this id.
        if (n.getData() instanceof Category && ((Category) n.getData()).getId() == id) return n;
        for (Object c : n.getChildren()) {
            TreeNode f = findNode((TreeNode) c, id);
            if (f != null) return f;
        }
        return null;
    }

    public Category getCategory(int id) {
        return em.find(Category.class, id);
    }

    /** Einheiten-Korrekturtext der gewählten Kategorie; ohne Kategorie die Einstellung datasetDefault */
    public void changeCategoryKorrText(String text) {
        // With no category selected, the text becomes the global setting datasetDefault instead.
        if (selNode == null) {
            Conf.setGlobal("datasetDefault", text, null, "Einheiten der Datensätze");
            return;
        }
        selNode.setEinheitenKorrText(text);
        saveSelCat();
    }

    /**
     * Speichert den Inhalt der Fragen der gewählten Kategorie verschlüsselt (AES mit dem Schlüssel key) und
     * zeigt Kategorie und Fragen unter dem Namen name; die Fragen behalten ihre id.
     */
    public void encryptCategory(String name, String key) {
        // A non-null verschluesselt field marks a category that is already encrypted, so
        // encrypting it twice is refused.
        if (selNode == null || selNode.getVerschluesselt() != null) {
            Msg.err("Keine unverschlüsselte Kategorie gewählt!", "");
            return;
        }
        try {
            int i = 0;
            for (Question q : selNode.getQuestions()) {
                Vector<String> xml = new Vector<>();
                // Each question is serialized in full before its fields are cleared below, so the
                // ciphertext holds everything that is removed.
                new XMLfileLTO().toXML(q, xml, 0, new XMLconfig());
                q.setVerschluesselt(encrypt(String.join("", xml), key));
                // The pre-increment numbers the questions from 1 in list order; for example, name
                // "Block" gives "Block 1", "Block 2" and so on.
                q.setName(name + " " + ++i);
                q.setGeneralFeedback("");
                q.getQuestionText().setText("");
                q.getQuestionText().getFiles().clear();
                q.getSubQuestions().clear();
                q.getDatasetDefinitions().clear();
            }
            // The original category name is encrypted with the same key; decryptCategory decrypts
            // it first to check the key.
            selNode.setVerschluesselt(encrypt(selNode.getName(), key));
            selNode.setName(name);
            saveSelCat();
        } catch (GeneralSecurityException e) {
            Msg.err("Verschlüsseln nicht möglich", e.getMessage());
        }
    }

    /** Entschlüsselt die Fragen der gewählten Kategorie; mit einem falschen Schlüssel bleiben sie verschlüsselt. */
    public void decryptCategory(String key) {
        if (selNode == null || selNode.getVerschluesselt() == null) {
            Msg.err("Keine verschlüsselte Kategorie gewählt!", "");
            return;
        }
        try {
            // Decrypting the name first works as a key check: a wrong key fails the GCM tag check
            // with a GeneralSecurityException before anything is changed.
            selNode.setName(decrypt(selNode.getVerschluesselt(), key));
        } catch (GeneralSecurityException e) {
            Msg.err("Falscher Schlüssel!", "Die Kategorie bleibt verschlüsselt.");
            return;
        }
        for (Question q : selNode.getQuestions()) {
            if (q.getVerschluesselt() == null) continue;
            Question t;
            try {
                // The decrypted XML is loaded into a temporary Question, and its content is copied
                // into q so that q keeps its id and its place in the list.
                t = (Question) XMLfile.loadXML(new BufferedReader(new StringReader(decrypt(q.getVerschluesselt(), key))), new XMLconfig(), null);
            } catch (GeneralSecurityException e) {
                // Questions whose tag does not verify under this key are left encrypted.
                continue;   // mit einem anderen Schlüssel verschlüsselt
            }
            q.setName(t.getName());
            q.setType(t.getType());
            q.setMd5(t.getMd5());
            q.setGeneralFeedback(t.getGeneralFeedback());
            q.setDefaultGrade(t.getDefaultGrade());
            q.setPenalty(t.getPenalty());
            q.getQuestionText().setText(t.getQuestionText().getText());
            for (MoodleFile f : t.getQuestionText().getFiles()) q.getQuestionText().addfile(f);
            // The parent is set to q so that the copied subquestions and datasets belong to the
            // stored question, not to the temporary one.
            for (SubQuestion sq : t.getSubQuestions()) { sq.setParent(q); q.getSubQuestions().add(sq); }
            for (MoodleDatasetDefinition d : t.getDatasetDefinitions()) { d.setParent(q); q.getDatasetDefinitions().add(d); }
            q.setVerschluesselt(null);
        }
        // The category is marked as decrypted even if some questions were skipped above.
        selNode.setVerschluesselt(null);
        saveSelCat();
    }

    // AES/GCM mit dem SHA-256-Hash des Schlüssels, Ergebnis Base64 von Zufalls-IV und Daten
    private static String encrypt(String text, String key) throws GeneralSecurityException {
        // A fresh random 12-byte IV on each call makes two encryptions of the same text differ.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        byte[] daten = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Output layout is IV, then ciphertext with a 16-byte tag; for example, 100 bytes of text
        // give 12+100+16=128 bytes, which is 172 Base64 characters.
        byte[] erg = Arrays.copyOf(iv, iv.length + daten.length);
        System.arraycopy(daten, 0, erg, iv.length, daten.length);
        return Base64.getEncoder().encodeToString(erg);
    }

    private static String decrypt(String text, String key) throws GeneralSecurityException {
        byte[] daten = Base64.getDecoder().decode(text);
        // The first 12 bytes are read back as the IV and the rest is decrypted; doFinal throws if
        // the tag does not match.
        return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(daten, 12)).doFinal(daten, 12, daten.length - 12), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so any key string becomes an AES-256 key.
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    /** verschiebt die gewählte Frage um i Plätze */
    public void moveQuestion(int i) {
        if (selNode == null || selQuestion == null) return;
        List<Question> qs = selNode.getQuestions();
        int x = qs.indexOf(selQuestion);
        // Moves that would leave the list are ignored rather than clamped; for example, with 5
        // questions, index 4 and i=1, 5>=5 means nothing happens.
        if (x < 0 || x + i < 0 || x + i >= qs.size()) return;
        // x+i is the final index after the removal; for example, [a,b,c,d] with x=1 and i=2 gives
        // [a,c,d,b].
        qs.add(x + i, qs.remove(x));
        saveSelCat();
    }

    /** speichert die gewählte Kategorie mit der Reihenfolge ihrer Fragen */
    public void saveSelCat() {
        if (selNode == null) return;
        try {
            utx.begin();
            // merge returns the managed instance, so selNode is replaced by it.
            selNode = em.merge(selNode);
            utx.commit();
            // The tree node gets the merged category so that later select events return the
            // current instance.
            if (selectedNode != null) ((DefaultTreeNode) selectedNode).setData(selNode);
            if (selQuestion != null) for (Question q : selNode.getQuestions()) if (q.getId() == selQuestion.getId()) selQuestion = q;
        } catch (Exception ex) {
            // Rollback failures are ignored so that the original error message is the one shown.
            try { utx.rollback(); } catch (Exception e) {}
            Msg.err("Kategorie kann nicht gespeichert werden", ex.getMessage());
        }
    }

    /** liest eine hochgeladene Fragensammlung (Moodle- oder letto-XML) und speichert ihre Kategorien */
    public void importXML(FileUploadEvent event) {
        try {
            // The upload is written to a temporary file because loadXML is called here with a file
            // path.
            File f = File.createTempFile("import", ".xml");
            Files.write(f.toPath(), event.getFile().getContent());
            XMLsaveable x = XMLfile.loadXML(f.getPath(), new XMLconfig(), null);
            f.delete();
            if (!(x instanceof Category)) throw new IOException("Die Datei enthält keine Kategorie");
            // A category without a name gets the name of the uploaded file.
            if (((Category) x).getName().isEmpty()) ((Category) x).setName(event.getFile().getFileName());
            utx.begin();
            em.persist(x);
            utx.commit();
            root = null;
            Msg.info("Fragensammlung importiert", ((Category) x).getName());
        } catch (Exception ex) {
            try { utx.rollback(); } catch (Exception e) {}
            Msg.err("Import nicht möglich", ex.getMessage());
        }
    }
}
