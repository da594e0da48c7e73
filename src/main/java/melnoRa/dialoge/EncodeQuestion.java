/*
 * Handles the dialogs that encrypt and decrypt categories through the injected tree bean. The name
 * and key are bound from the view. After each call the matching PrimeFaces dialog is closed by
 * script and the question list form is re-rendered by ajax.
 */
package melnoRa.dialoge;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import melnoRa.neu.TreeBean;

import org.primefaces.PrimeFaces;

@Named("encode")
@RequestScoped
public class EncodeQuestion implements Serializable {
	private static final long serialVersionUID = -1L;

	@Inject
	private TreeBean tree;

    @PersistenceContext
	private EntityManager em;
	
    @Resource
	private UserTransaction utx;
	
	private String name;
	
	private String key;

	@PostConstruct
	public void init() {}
	
	public void encodeCategory() {
		tree.encryptCategory(name, key);
		PrimeFaces.current().executeScript("PF('encodeDialog').hide();");
		PrimeFaces.current().ajax().update("questionListForm");
	}
	
	public void decodeCategory() {
		// Decryption passes only the key; the name field is not used here.
		tree.decryptCategory(key);
		PrimeFaces.current().executeScript("PF('decodeDialog').hide();");
		PrimeFaces.current().ajax().update("questionListForm");
	}
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
		
	
}
