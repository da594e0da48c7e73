/*
 * View-scoped JSF bean that lists all school types and creates, edits and deletes them through the
 * injected EntityManager, inside explicit UserTransaction begin/commit blocks. init fills the list
 * when the bean is constructed. addSchultyp or setSelSchulTyp chooses the entity the form edits,
 * and saveSchultyp or save writes it. After each successful commit, initSchulTypen is called on
 * the shared ConfigApplication. On failure the transaction is rolled back and an error is reported
 * through Msg.
 */
package letto.config;

import daten.database.SchulTyp;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.config.application.ConfigApplication;

@Named("schultyp")
@ViewScoped
public class Schultyp implements Serializable {
	private static final long serialVersionUID = 1L;

	@PersistenceContext private EntityManager em;
	@Resource private UserTransaction utx;
	@Inject private ConfigApplication conf;

	private List<SchulTyp> schulTypen;
	private SchulTyp selSchulTyp;
	
	
	@PostConstruct
    public void init() {
		setSchulTypen(em.createNamedQuery("SchulTyp.findAll", SchulTyp.class).getResultList());
    }
	
	public void addSchultyp() {
		selSchulTyp = new SchulTyp();
	}
	
	public void saveSchultyp() {
		try {
			utx.begin();
			// An id of 0 marks an entity that has not been stored yet, such as one from
			// addSchultyp, so it is persisted; any other id is merged into the persistence
			// context.
			if(selSchulTyp.getId() == 0) {
				em.persist(selSchulTyp);
			}
			else {
				em.merge(selSchulTyp);
			}
			utx.commit();
			conf.initSchulTypen();
		}
		catch(Exception e) {
			try {
				Msg.err("Fehlermeldung", "Fehler beim Speichern des Schultyps");
				e.printStackTrace();
				utx.rollback();
			}
			catch (IllegalStateException | SecurityException | SystemException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public void delSchultyp(SchulTyp typ) {
		// Deletion is refused while any class still references this type; the check reads the
		// collection of the passed object before it is merged.
		if(typ.getKlassen().size() != 0) {
			Msg.err("Löschen nicht möglich, da es noch Klassen bei diesem Schultyp gibt", "");
			return;
		}
		try {
			utx.begin();
			// remove only accepts a managed instance, so the object coming from the view, which
			// may be detached, is merged first and the returned copy is removed.
			typ = em.merge(typ);
			em.remove(typ);
			utx.commit();
			// The table is reloaded so that the deleted row disappears from the view.
			init();
			conf.initSchulTypen();
		}
		catch(Exception e) {
			try {
				utx.rollback();
			} catch (IllegalStateException | SystemException e1) {
				Msg.err("Datenbank-Fehler beim Rollback", e1.getMessage());
				return;
			}
			Msg.err("Datenbank-Fehler beim Löschen des Schultyps", e.getMessage());
            e.printStackTrace();
		}
	}

	public void save() {
        try {
        	utx.begin();
        	// merge returns the managed copy rather than changing the argument; keeping that copy
        	// lets later calls work with the instance the commit wrote.
        	selSchulTyp = em.merge(selSchulTyp);
        	utx.commit();
        	conf.initSchulTypen();
        	FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_INFO, "Schultyp-Daten wurden erfolgreich gespeichert!", "");
	        FacesContext.getCurrentInstance().addMessage(null, message);
        }
        catch(Exception ex) {
        	try {
				utx.rollback();
			} catch (IllegalStateException | SecurityException | SystemException e) {
				e.printStackTrace();
			}
        	ex.printStackTrace();
        	Msg.err("Fehler beim Speichern des Schultyps", ex.getMessage());
        }
        // Runs after success and failure alike, so the list is re-read from the database either
        // way.
        init();
    }
    
	/**************         Getter und Setter             **************/

	public List<SchulTyp> getSchulTypen() {
		return schulTypen;
	}

	public void setSchulTypen(List<SchulTyp> schulTypen) {
		this.schulTypen = schulTypen;
	}

	public SchulTyp getSelSchulTyp() {
		return selSchulTyp;
	}

	public void setSelSchulTyp(SchulTyp selSchulTyp) {
		this.selSchulTyp = selSchulTyp;
	}

	
}
