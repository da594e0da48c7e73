package melnoRa.neu;

import daten.database.LehrerKlasse;
import daten.database.TestFrage;
import daten.database.TestGruppe;
import daten.database.User;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.login.Login;

import lombok.Getter;
import lombok.Setter;

import org.primefaces.event.NodeExpandEvent;

/**
 * Baum der Tests mit ihren Testgruppen und Testfragen.
 */
@Named
@SessionScoped
@Getter
@Setter
public class TestTree implements Serializable {
    private static final long serialVersionUID = 1L;

    @PersistenceContext private EntityManager em;
    @Resource private UserTransaction utx;

    @Inject private Login login;
    @Inject private Toolbar toolbar;

    private TestTreeNode root;               // Wurzel, beim ersten Zugriff für den angemeldeten Benutzer gebaut
    private TestTreeNode selectedTestNode;
    private TestFrage selectedTestQuestion;  // gewählte Frage der Testgruppe des gewählten Knotens

    /** Wurzel mit den LehrerKlassen des Benutzers, nach ihrem Pfad Klasse/Gegenstand eingeordnet */
    public TestTreeNode getRoot() {
        if (root == null) {
            User user = login.getUser();
            TestTreeNode r = new TestTreeNode();
            for (LehrerKlasse lk : user.getLehrerKlasses()) new TestTreeNode(lk, lk.getPath(user), r);
            root = r;
        }
        return root;
    }

    /** lädt beim ersten Aufklappen einer LehrerKlasse ihre Activities statt des leeren Platzhalters */
    public void onNodeExpand(NodeExpandEvent event) {
        TestTreeNode n = (TestTreeNode) event.getTreeNode();
        if (n.getLehrerKlasse() != null && !n.isActivityLoaded()) {
            n.setActivityLoaded(true);
            n.reloadChildren();
        }
    }

    /** merkt die gewählte Testfrage und meldet sie der Werkzeugleiste */
    public void setSelectedTestQuestion(TestFrage tf) {
        selectedTestQuestion = tf;
        if (tf != null) toolbar.select(SelTree.TestQuestion);
    }

    /** verschiebt die gewählte Testfrage um i Plätze; trennte das eine Fragengruppe, bleibt sie wie beim Ziehen stehen */
    public void moveTestQuestion(int i) {
        if (selectedTestNode == null || selectedTestQuestion == null) return;
        TestGruppe g = selectedTestNode.getTestGruppe();
        if (g == null) return;
        List<TestFrage> tfs = g.getTestFragen();
        int von = tfs.indexOf(selectedTestQuestion);
        if (von < 0) return;
        int nach = Math.max(0, Math.min(tfs.size() - 1, von + i));
        if (!QuestionList.checkFragengruppe(nach, g, selectedTestQuestion)) return;
        tfs.add(nach, tfs.remove(von));
        saveTestGruppe(g);
    }

    public void saveTestGruppe(TestGruppe g) {
        try {
            utx.begin();
            em.merge(g);
            utx.commit();
        } catch (Exception ex) {
            try {
                utx.rollback();
            } catch (IllegalStateException | SecurityException | SystemException e1) {
            }
            Msg.err("Fehler beim Speichern der Testgruppe", ex.getMessage());
            ex.printStackTrace();
        }
    }
}
