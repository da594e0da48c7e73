/*
 * Edits the unit correction text of the category selected in the injected tree. init builds a
 * Variable from that category's text, or from the configured default when no category is found.
 * add and delete change the Variable's supplement map, and save writes the Variable's string form
 * back through the tree.
 */
package melnoRa.dialoge;

import at.letto.math.Variable;
import at.letto.tools.EH_Erg;

import daten.database.Category;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.Conf;

import melnoRa.neu.TreeBean;

@Named("datasetdefault")
@ViewScoped
public class DatasetEinheit implements Serializable{
	private static final long serialVersionUID = -1L;

    @PersistenceContext
	private EntityManager em;
	
    @Resource
	private UserTransaction utx;
	
    @Inject
	private TreeBean tree;

	/**
	 * Stays null when no tree node is selected or the tree finds no category for the node's id,
	 * which makes init fall back to the default.
	 */
	private Category temp;
	private Variable variable;

	@PostConstruct
	public void init() {
		if (tree.getSelNode()!=null) {
			int id = tree.getSelNode().getId();
			temp = tree.getCategory(id);
		}
		if (temp==null) variable = new Variable(Conf.Get("datasetDefault"));
		else variable = new Variable(temp.findEinheitenKorrText());
	}

	public void save() {
		tree.changeCategoryKorrText(variable.toString());
	}

	public void delete(String key) {
		variable.getEhErgaenzung().remove(key);
	}
	
	public void add() {
		// The key is the current time in milliseconds, so two adds within the same millisecond
		// share a key and the later entry replaces the earlier one.
		String key = System.currentTimeMillis()+"";
		variable.getEhErgaenzung().put(key, new EH_Erg("Formelzeichen","I1-10",false,""));
	}	
	
	public Variable getVariable() {
		return variable;
	}

	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	public Category getTemp() {
		return temp;
	}

}
