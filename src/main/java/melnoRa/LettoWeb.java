package melnoRa;

import daten.database.MoodleDatasetDefinition;
import daten.database.Question;
import daten.database.SubQuestion;

import java.io.Serializable;

import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.login.Login;

import lombok.Getter;
import lombok.Setter;

import melnoRa.neu.TreeBean;

import plugins.PluginHandlerConfig;
import plugins.QuestionPlugin;

/**
 * Fragensammlung: gewählte Frage und gewählter Datensatz der Bearbeitungsseite.
 */
@Named("moodleweb")
@SessionScoped
@Getter
@Setter
public class LettoWeb implements Serializable {
    private static final long serialVersionUID = 1L;

    @PersistenceContext
    private EntityManager em;

    @Resource
    private UserTransaction utx;

    @Inject
    private TreeBean tree;

    private Question q;                                  // bearbeitete Frage
    private MoodleDatasetDefinition selectedDataset;     // gewählter Datensatz der Frage
    private transient QuestionPlugin plugin;             // Plugin im Konfigurationsdialog
    private SubQuestion pluginSq;                        // Teilfrage mit der Definition dieses Plugins

    /** zeigt die Frage mit dieser id in einem eigenen Fenster */
    public void showQuestion(long id) {
        q = Question.findId(id, em);
        selectedDataset = null;
    }

    /** öffnet die Frage im Kategorie-Pfad zum Bearbeiten; open wird nicht ausgewertet */
    public void edit(String catPath, Question question, boolean open) {
        if (question.getCategory() != null) tree.selectNodeQuestion(question.getCategory(), question);
        else showQuestion(question.getId());
        Login.redirect("makeLetto/edit.jsf");
    }

    /** speichert die bearbeitete Frage */
    public void save() {
        try {
            utx.begin();
            q = em.merge(q);
            utx.commit();
            // die Liste der Kategorie zeigt die gespeicherte Frage
            if (tree.getSelNode() != null) tree.getSelNode().getQuestions().replaceAll(x -> x.getId() == q.getId() ? q : x);
            if (tree.getSelQuestion() != null && tree.getSelQuestion().getId() == q.getId()) tree.setSelQuestion(q);
            selectedDataset = null;
            Msg.info("Frage gespeichert", q.getName());
        } catch (Exception ex) {
            try { utx.rollback(); } catch (Exception e) {}
            Msg.err("Frage kann nicht gespeichert werden", ex.getMessage());
        }
    }

    /**
     * erzeugt das Plugin einer Teilfrage mit dem Modus PLUGIN, deren Text die Definition
     * Klasse;#;Name;#;Konfiguration ist, und öffnet seinen Konfigurationsdialog
     */
    public void configPlugin(SubQuestion sq) {
        String[] def = sq.getText().split(";#;");
        try {
            plugin = (QuestionPlugin) Class.forName(def[0]).getConstructor(String.class, String.class)
                    .newInstance(def[1], def.length > 2 ? def[2] : "");
        } catch (Exception e) {
            Msg.err("Plugin kann nicht geladen werden", sq.getText());
            return;
        }
        plugin.initConfigPlugin();
        pluginSq = sq;
        Login.redirect(plugin.getJsfRessourceConfigDialog().replace(".xhtml", ".jsf"));
    }

    /** Handler-Bean des Konfigurationsdialogs (in der Ansicht des Dialogs) */
    private PluginHandlerConfig pluginHandler() {
        BeanManager bm = CDI.current().getBeanManager();
        Bean<?> bean = bm.getBeans(plugin.getHandlerNameConfigDialog()).iterator().next();
        return (PluginHandlerConfig) bm.getReference(bean, PluginHandlerConfig.class, bm.createCreationalContext(bean));
    }

    /** beim Öffnen des Dialogs: der Handler bekommt das Plugin mit seiner Konfiguration */
    public void initPluginConfig() {
        if (plugin != null) pluginHandler().setPlugin(plugin);
    }

    /** schreibt die im Dialog bearbeitete Konfiguration in die Teilfrage, speichert die Frage und kehrt zurück */
    public void savePluginConfig() {
        if (plugin == null) return;
        plugin.setTempConfig(pluginHandler().getAnswer());
        pluginSq.setText(plugin.getClass().getName() + ";#;" + plugin.getName() + ";#;" + plugin.getTempConfig());
        save();
        Login.redirect("makeLetto/edit.jsf");
    }
}
