/*
 * Session bean behind the question lists. It forwards move commands to TreeBean or TestTree
 * according to the toolbar selection and saves category reorders. After a test-list reorder it
 * moves the dragged question so that no question group is split, then saves the TestGruppe. It
 * also supplies the context-menu entries for the question types.
 */
package melnoRa.neu;

import daten.database.FragenGruppe;
import daten.database.TestFrage;
import daten.database.TestGruppe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import org.primefaces.event.ReorderEvent;

@Named("qList")
@SessionScoped
public class QuestionList implements Serializable {
	private static final long serialVersionUID = 1L;

	@Inject private TreeBean tree;
	@Inject private TestTree testTree;
	@Inject private Toolbar tb;
	
    @PersistenceContext private EntityManager em;
    @Resource private UserTransaction utx;
    
    @PostConstruct
    public void init() {
    }
	
    /**
     * A Question selection goes to TreeBean and a TestQuestion selection to TestTree; Kategorie,
     * other kinds and no selection do nothing.
     */
    public void moveQuestion(int i) {
		Toolbar.Selection selection = tb.getSelection();
		if (selection == null) return;
		switch(selection.selTree) {
		case Question:
			tree.moveQuestion(i);
			break;
		case TestQuestion:
			testTree.moveTestQuestion(i);
		case Kategorie: default:	
		}
    }
	
	/**
	 * The event is not read; the reordered selected category is saved through TreeBean.
	 */
	public void onRowReorder(ReorderEvent event) {
		tree.saveSelCat();
   }
	
	/**
	 * Decides whether tf may sit at index i without breaking up a question group. The neighbours are
	 * those tf gets when moved to index i. A grouped question is accepted only next to a member of its
	 * own group. An ungrouped question is accepted at either end, and in the middle unless both
	 * neighbours share one group.
	 */
	static boolean checkFragengruppe(int i, TestGruppe g, TestFrage tf) {
		List<TestFrage> tfs = new ArrayList<>(g.getTestFragen());
		// tf is taken out first, so prev and next are the elements at i-1 and i of the shortened
		// list. Example: for [A1, A2, B1] with tf=B1 and i=1 the list becomes [A1, A2], both
		// neighbours are in group A, and an ungrouped B1 is rejected.
		tfs.remove(tf);
		FragenGruppe prev = i > 0 ? tfs.get(i-1).getGruppeVonFragen() : null;
		FragenGruppe next = i < tfs.size() ? tfs.get(i).getGruppeVonFragen() : null;
		FragenGruppe gruppe = tf.getGruppeVonFragen();
		if (gruppe != null) return gruppe.equals(prev) || gruppe.equals(next);
		return prev==null || next==null || !prev.equals(next); // Testgruppe zwischen 2 Fragen anbringen
	}
	/**
	 * Expects the table to have already placed the dragged question at toIndex. When that spot
	 * fails the group check, the question is pushed back toward where it came from, and the group
	 * is saved in either case.
	 */
	public void onTestRowReorder(ReorderEvent event) {
		int i = event.getToIndex();
		TestGruppe g = testTree.getSelectedTestNode().getTestGruppe();
		List<TestFrage> tfs = g.getTestFragen();
		TestFrage tf = tfs.get(i);
		if (!checkFragengruppe(i, g, tf)) {
			// Moving down (from < to) steps upward and moving up steps downward, so the search
			// runs back toward the origin.
			int inc = event.getFromIndex()<i?-1:1;
			int y=i;
			// Runs at least once, so y never stays at i. It stops at the first accepted index or
			// at either end. Example: from 1 to 4 in six rows, it tries 3, then 2, and so on.
			do {
				y+=inc;
			} while(y>0 && y< tfs.size()-1 && !checkFragengruppe(y, g, tf));
			TestFrage testfrage = g.getTestFragen().remove(i);
			g.getTestFragen().add(y, testfrage);
		}
		testTree.saveTestGruppe(g);
	}
	
	@SuppressWarnings("unused")
	public class QuestionContextMenu {
		private String name;
		private String icon;
		
		public QuestionContextMenu(String name, String icon) {
			this.setName(name);
			this.setIcon(icon);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}
	}
	public List<QuestionContextMenu> getQuestionContextMenu(){
		List<QuestionContextMenu> m = new ArrayList<QuestionContextMenu>();
		// Each type name also forms its icon class, for example "ui-icon-MoodleEssay"; a new list
		// is built on every call.
		String types[] = {"MoodleClozeCalc","MoodleMatching","MoodleMultichoice","MoodleEssay","MoodleCloze"};
		for(String typ: types) {
			m.add(new QuestionContextMenu(typ, "ui-icon-"+typ));
		}
		return m;
	}

}
