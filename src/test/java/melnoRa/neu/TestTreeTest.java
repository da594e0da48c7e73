package melnoRa.neu;

import static letto.login.LoginTest.setze;
import static org.junit.jupiter.api.Assertions.*;

import daten.database.*;

import java.util.List;
import java.util.stream.Collectors;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;

import letto.login.Login;

import org.junit.jupiter.api.Test;
import org.primefaces.event.NodeExpandEvent;
import org.primefaces.event.ReorderEvent;

class TestTreeTest {

    /** Test-Baum des Lehrers und Verschieben von Testfragen, ohne eine Fragengruppe zu trennen */
    @Test
    void testBaumUndReihenfolge() throws Exception {
        Schuldaten d = new Schuldaten();
        daten.database.Test t = new daten.database.Test();
        TestGruppe g = new TestGruppe();
        g.setTest(t);
        t.getTestGruppe().add(g);
        // FragenGruppe hat nur die id: EclipseLink kann sie nicht einfügen
        d.em.getTransaction().begin();
        d.em.createNativeQuery("insert into fragengruppe () values ()").executeUpdate();
        d.em.getTransaction().commit();
        FragenGruppe fg = d.em.createQuery("select f from FragenGruppe f", FragenGruppe.class).getSingleResult();
        for (int i = 0; i < 5; i++) {
            TestFrage f = new TestFrage();
            f.setPoints(i);
            f.setTestGruppe(g);
            if (i == 1 || i == 2) f.setGruppeVonFragen(fg);
            g.getTestFragen().add(f);
        }
        Activity a = new Activity();
        a.setName("SA1");
        a.setLehrerKlasse(d.em.find(LehrerKlasse.class, d.lk.getId()));
        a.setTest(t);
        d.speichern(t, a);
        d.em.getEntityManagerFactory().getCache().evictAll();   // Activities der LehrerKlasse neu lesen

        Login login = new Login();
        setze(login, "user", d.em.find(User.class, d.lehrer.getId()));
        Toolbar tb = new Toolbar();
        TestTree tt = new TestTree();
        tt.setLogin(login);
        tt.setToolbar(tb);
        tt.setEm(d.em);
        tt.setUtx(d.utx);
        d.em.clear();

        TestTreeNode klasse = (TestTreeNode) tt.getRoot().getChildren().get(0);
        TestTreeNode lk = (TestTreeNode) klasse.getChildren().get(0);
        assertEquals("3AHET/Angewandte Mathematik", klasse.getName() + "/" + lk.getName());
        assertEquals("folderLK", lk.getType());
        tt.onNodeExpand(new NodeExpandEvent(new UIOutput(), new AjaxBehavior(), lk));
        TestTreeNode test = (TestTreeNode) lk.getChildren().get(0);
        assertEquals("SA1", test.getName());
        assertEquals("test", test.getType());
        tt.setSelectedTestNode(test);

        QuestionList ql = new QuestionList();
        setze(ql, "testTree", tt);
        setze(ql, "tb", tb);
        // Frage 4 zwischen 1 und 2 gezogen (die Tabelle hat die Liste schon umgestellt): landet nach der Gruppe
        List<TestFrage> tfs = test.getTestGruppe().getTestFragen();
        tfs.add(2, tfs.remove(4));
        ql.onTestRowReorder(new ReorderEvent(new UIOutput(), new AjaxBehavior(), 4, 2));
        assertEquals("0,1,2,4,3", gespeichert(d, g.getId()));
        // Frage 1 der Gruppe ans Ende gezogen: zurück bis neben Frage 2
        tfs.add(4, tfs.remove(1));
        ql.onTestRowReorder(new ReorderEvent(new UIOutput(), new AjaxBehavior(), 1, 4));
        assertEquals("0,2,1,4,3", gespeichert(d, g.getId()));
        // letzte Frage eine Stelle nach oben über die Werkzeugleiste
        tt.setSelectedTestQuestion(tfs.get(4));
        ql.moveQuestion(-1);
        assertEquals("0,2,1,3,4", gespeichert(d, g.getId()));
        // Knöpfe nach der Regel des Ziehens: Frage 0 käme zwischen die Gruppe, Frage 1 von ihr weg; beide bleiben
        tt.setSelectedTestQuestion(tfs.get(0));
        ql.moveQuestion(1);
        tt.setSelectedTestQuestion(tfs.get(2));
        ql.moveQuestion(1);
        assertEquals("0,2,1,3,4", gespeichert(d, g.getId()));
    }

    /** Reihenfolge der Punkte, neu aus der Datenbank gelesen */
    private String gespeichert(Schuldaten d, int id) {
        d.em.clear();
        d.em.getEntityManagerFactory().getCache().evictAll();
        return d.em.find(TestGruppe.class, id).getTestFragen().stream()
                .map(f -> String.valueOf((int) f.getPoints())).collect(Collectors.joining(","));
    }
}
