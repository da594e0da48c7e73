/*
 * Copies the dataset definition selected in the injected web bean under a new name. cloneDataset
 * refuses a null or empty name with an error message. Otherwise it clones the dataset for its
 * parent question and appends the copy to that question's dataset definitions.
 */
package melnoRa.dialoge;

import daten.database.MoodleDatasetDefinition;
import daten.database.Question;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.inject.Named;

import letto.components.Msg;

import melnoRa.LettoWeb;

@Named("dsImport")
@RequestScoped
public class DatasetImport {

	@Inject
	private LettoWeb moodleWeb;
	
	String dsName;
	
	
	@PostConstruct
	public void init() {
	}

	public void cloneDataset() {
		if (dsName==null || dsName.isEmpty()) {
			Msg.err("Datensatz-Name darf nicht leer sein!", "");
			return;
		}
		MoodleDatasetDefinition ds = moodleWeb.getSelectedDataset();
		Question q = ds.getParent();
		MoodleDatasetDefinition newDs = ds.clone(q, false);
		newDs.setName(dsName);
		q.getDatasetDefinitions().add(newDs);
	}
	
	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	
}
