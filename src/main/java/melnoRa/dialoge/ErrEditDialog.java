/*
 * Edits stored error messages on questions. load queries the entries matching the chosen message
 * type and done flag. save merges one edited entry in its own user transaction and reloads the
 * list, and toQuestion opens the entry's question in the editor. The list stays null until load
 * has run.
 */
package melnoRa.dialoge;

import daten.database.ErrorQuestion;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.login.Login;

import melnoRa.LettoWeb;

@Named("errEdit")
@ViewScoped
public class ErrEditDialog implements Serializable {
	private static final long serialVersionUID = -1L;

	@Inject
	private Login login;

	@Inject
	private LettoWeb lettoWeb;

    @PersistenceContext
	private EntityManager em;
	
    @Resource
	private UserTransaction utx;
    
    private ErrorQuestion errorQuestion;
    private List<ErrorQuestion> errorQuestions;
    /**
     * The filter defaults to the Entwickler type and to entries that are not done.
     */
    private ErrorQuestion.ErrMsgType fehlerTyp = ErrorQuestion.ErrMsgType.Entwickler;
    private boolean erledigt = false;

    @PostConstruct
    public void init() {
    }

    public void load() {
        String sql = "SELECT e FROM ErrorQuestion e where e.type = :typ  and e.erledigt = :erledigt ";
        // Fehlermeldungen zu Fragen nur vom angemeldeten Benutzer
        String userPrefix = null;
        switch (fehlerTyp) {
			case FehlerFrage -> {
				sql += " and e.user like :user ";
				// The LIKE pattern is the logged-in user's name followed by %, so it matches any
				// user value that starts with that name: name "abc" matches "abc" and also "abcd".
				userPrefix = login.getUser().getName() + "%";
			}
        	default -> {}
        }
        TypedQuery<ErrorQuestion> query = em.createQuery(sql, ErrorQuestion.class)
					.setParameter("typ", fehlerTyp)
					.setParameter("erledigt", erledigt);
        // The user parameter is bound only when its clause was appended, since JPA refuses a
        // parameter name that the query does not contain.
        if (userPrefix != null) query.setParameter("user", userPrefix);
        errorQuestions = query.getResultList();
    }
    
    public void toQuestion(ErrorQuestion e) {
    	lettoWeb.edit(e.getCatPath(),e.getQuestion(),false);
    }
    
    
    public void save(ErrorQuestion e) {
		try {
			utx.begin();
			em.merge(e);
			utx.commit();
	        // The reload runs only after a successful commit, so entries whose done flag changed
	        // drop out of the filtered list.
	        load();
		} catch (Exception ex) {
			// On failure the transaction is rolled back, errors from the rollback itself are
			// ignored, and the exception message is shown to the user.
			try {
				utx.rollback();
			} catch (IllegalStateException | SecurityException | SystemException e1) {
			}
			Msg.err(ex.getMessage(), ex.getStackTrace().toString());
			ex.printStackTrace();
		}
    	
    }
    
    public List<ErrorQuestion.ErrMsgType> getMsgTypes() {
    	return Arrays.asList(ErrorQuestion.ErrMsgType.values());
    }

	public ErrorQuestion getErrorQuestion() {
		return errorQuestion;
	}

	public void setErrorQuestion(ErrorQuestion errorQuestion) {
		this.errorQuestion = errorQuestion;
	}

	public List<ErrorQuestion> getErrorQuestions() {
		return errorQuestions;
	}

	public void setErrorQuestions(List<ErrorQuestion> errorQuestions) {
		this.errorQuestions = errorQuestions;
	}

	public ErrorQuestion.ErrMsgType getFehlerTyp() {
		return fehlerTyp;
	}

	public void setFehlerTyp(ErrorQuestion.ErrMsgType fehlerTyp) {
		this.fehlerTyp = fehlerTyp;
	}

	public boolean isErledigt() {
		return erledigt;
	}

	public void setErledigt(boolean erledigt) {
		this.erledigt = erledigt;
	}

}
