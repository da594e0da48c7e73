/*
 * Request-scoped JSF bean named "database" that lets a page inspect or change persisted entities
 * through reflection. search() picks one of three paths from the bound fields. With an empty
 * jpaQuery it loads one entity of className by id and copies each readable bean property into erg.
 * With update set it runs jpaQuery as a bulk update inside the injected UserTransaction. Otherwise
 * it runs jpaQuery as a select, keeps the rows in results and derives column paths into fieldNames
 * from the first row. The page then resolves each cell with getProperty, which decodes the same
 * "index<o>" path encoding that setFields builds.
 */
package letto;

import at.letto.userManagement.service.UserService;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.annotation.Resource;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.login.Login;

/**
 * Objekt zur Behandlung von DB-Parametern auf der Bedienoberfläche
 *
 */
@Named("database")
@RequestScoped
public class DatabaseObject implements Serializable {

	private static final long serialVersionUID = -4328504997724401912L;


	@PersistenceContext
	private EntityManager em;

	@Resource
	private UserTransaction utx;

	private String className="";
	private String id="";
	private String jpaQuery="";
	private boolean top=true;
	private boolean update=false;

	/**
	 * Property name to value map for the single-entity lookup. search() replaces it on every call,
	 * so properties from an earlier lookup never remain.
	 */
	LinkedHashMap<String,Object> erg=new LinkedHashMap<>();
    /**
     * Column paths for the query result table. setFields only appends to this list; getProperty
     * later turns each path back into a value.
     */
    Vector<String> fieldNames=new Vector<String>();
	List<Object> results=new Vector<Object>();

	@Inject
	Login l;

    /**
     * Suchen Objekt als query oder einzeln nach id in einer Liste
     * @throws Exception
     */
	public void search() throws Exception {
		erg=new LinkedHashMap<String,Object>();
		if (jpaQuery.isEmpty()) {
			// Einzelsuche
            final String query = String.format("select x from %s x where x.id = %s", className, id);
            try {
                // getSingleResult throws when zero or several rows match. Those persistence
                // exceptions are not IntrospectionException, so they leave search() to the caller.
                Object obj = em.createQuery(query).getSingleResult();
                // read all fields
                for (final PropertyDescriptor pd : Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors()) {
                    try {
                        // Turns the getter name into a property key, e.g. "getFirstName" gives
                        // "FirstName" and then "firstName", and "isActive" gives "active". The
                        // empty catch skips properties without a read method or whose getter
                        // throws. Object's getClass is also picked up, as the key "class".
                        String n = pd.getReadMethod().getName().replaceFirst("^(get|is)", "");
                        n = Character.toLowerCase(n.charAt(0)) + n.substring(1);
                        erg.put(n,pd.getReadMethod().invoke(obj));
                    } catch (Exception e) {}
                }
            } catch (IntrospectionException e) {
                e.printStackTrace();
            }
		} else if (update){
			// Update nach Utransaction
            utx.begin();
            try {
                javax.persistence.Query query = em.createQuery(jpaQuery);
                em.joinTransaction();
                query.executeUpdate();
                utx.commit();
            } catch (Exception e) {
                // A failure in rollback is swallowed so that the original exception is the one
                // rethrown. The success message is only reached after commit.
                try {utx.rollback();} catch (Exception e1) {}
                throw e;
            }
            Msg.info("Update-Query erfolgreich",jpaQuery);
			
		} else {
			// mit Query, bei top max 50 results

            TypedQuery<Object> query = em.createQuery(jpaQuery, Object.class);
            // With top set, at most 50 rows are fetched; otherwise the whole result list is
            // loaded.
            if (top) query.setMaxResults(50);
            results = query.getResultList();
            // Columns come from the first row only, so all rows are expected to have the same
            // shape. A multi-column select yields Object[] rows.
            if (results.size()>0) {
            	Object obj=results.get(0);
            	setFields(obj,"");
            }
		}
	}
	
	/**
	 * Builds a UserService on this bean's entity manager and transaction, runs anonymizeStudents,
	 * and then logs out the current session through Login.
	 */
	public void anonymize() {
        UserService userService=new UserService(em,utx);
		userService.anonymizeStudents();
		l.logout();
    }


    /**
	 * Bearbeiten aller Felder auf der Seite
	 * @param obj  bearbeitetes Objekt
	 * @param pre  Prefix im Feldnamen
	 */
	private void setFields(Object obj,String pre) {
		// A null value becomes a leaf column whose path is just the prefix.
		if (obj==null) {
			fieldNames.add(pre);
		} else if (obj instanceof Object[]) {
			// Each array element gets its index plus "<o>" as a prefix. For a row [Long, entity],
			// a Long yields the path "0<o>" and an entity with property name yields "1<o>name".
			Integer n=0;
			for (Object o : (Object[])obj) {
				String x=pre+n+"<o>";
				setFields(o,x);
				n++;
			}
		} else {
			// The simple class names Long, Integer, Double and String are treated as leaf values.
			// Any other type is introspected one level deep only, without recursing into nested
			// beans.
			String clsName=obj.getClass().getSimpleName();
			switch (clsName) {
			case "Long":
			case "Integer":
			case "Double":
			case "String":
				fieldNames.add(pre);
				break;
			default:
			    try {
			        for (final PropertyDescriptor pd : Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors()) {
			            try {
                            String n = pd.getReadMethod().getName().replaceFirst("^(get|is)", "");
			                n = Character.toLowerCase(n.charAt(0)) + n.substring(1);
                            fieldNames.add(pre+n);
			            } catch (Exception e) {}
                    }
                } catch (IntrospectionException e) {
                    e.printStackTrace();
                }
				break;				
			}
		}
	}

    /**
     * Liefert Wert aus obj zum Feldnamen name
     * @param name
     * @param obj
     * @return
     */
	public Object getProperty(String name, Object obj) {
        try {
			// Reverses the setFields encoding. For name "1<o>name" on an Object[] row, the index
			// is 1 and the rest is "name", and the call recurses into element 1. If the index
			// doesn't parse or is out of range, the code falls through to a property lookup on the
			// array itself.
			if (obj instanceof Object[] && name.contains("<o>")) {
				// Array von Objekten bearbeiten
				int pos=name.indexOf("<o>");
				try {
					int ind=Integer.parseInt(name.substring(0,pos));
					name=name.substring(pos+3);
					return getProperty(name, ((Object[])obj)[ind]);
				} catch (Exception e) {}
			} 
			// An empty path means a leaf column, so the value itself is returned.
			if (name==null || name.isEmpty()) return obj;
            for (final PropertyDescriptor pd : Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors()) {
            	try {
	            	String n = pd.getReadMethod().getName().replaceFirst("^(get|is)","");
	            	// Matching ignores case and the get/is prefix, so "name" matches getName. When
	            	// nothing matches or introspection fails, the method returns "".
	            	if (n.toLowerCase().equals(name.toLowerCase())) {
						return pd.getReadMethod().invoke(obj);
	            	}
         		} catch (Exception e) {}
            }
        } catch (IntrospectionException e) {
        	return "";
        }
        return "";
    }
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJpaQuery() {
		return jpaQuery;
	}

	public void setJpaQuery(String jpaQuery) {
		this.jpaQuery = jpaQuery;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public LinkedHashMap<String, Object> getErg() {
		return erg;
	}

	public void setErg(LinkedHashMap<String, Object> erg) {
		this.erg = erg;
	}

	public Vector<String> getFieldNames() {
		return fieldNames;
	}

	public void setFieldNames(Vector<String> fieldNames) {
		this.fieldNames = fieldNames;
	}
	
    public List<Object> getResults() {
		return results;
	}

	public void setResults(List<Object> results) {
		this.results = results;
	}

}
