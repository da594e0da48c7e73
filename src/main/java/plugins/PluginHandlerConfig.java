package plugins;

import at.letto.math.VarHash;

import daten.database.Question;

import javax.annotation.PostConstruct;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

import melnoRa.LettoWeb;

/**
 * Diese Klasse entspricht dem Typ von Objekten, die in moodleWeb,
 * also in den JSF-Dateien, als Beans angesprochen werden können.
 * Im Allgemeinen sollte dann natürlich eine spezifische Implementierung
 * dieser Klasse in dem Plugin verwendet werden (also Überlagerung)
 */
public abstract class PluginHandlerConfig extends PluginHandlerInput{
 
    protected QuestionPlugin questionPlugin;

    @Override
    public abstract String getAnswer();

    @Override
    public abstract void setAnswer(String answer);

    /**
     * Storing the plugin also loads its current temporary configuration into the answer.
     */
    public void setPlugin(QuestionPlugin questionPlugin) {
        this.questionPlugin = questionPlugin;
        setAnswer(questionPlugin.getTempConfig());
    }

    @Override
    public String getImg() {
        return "";
    }
    
    @Override
    public void setPluginDef(String piDef) {
        super.setPluginDef(piDef);
    }

    /**
     * Returns the current question of the bean named "moodleweb". Returns null if no such bean
     * exists, the reference is null, or the lookup throws.
     */
    public Question getQuestion() {
        try {
            BeanManager bm = CDI.current().getBeanManager();
            Bean<?> bean = bm.getBeans("moodleweb").iterator().next();
            CreationalContext<?> ctx = bm.createCreationalContext(bean);
            LettoWeb bp = (LettoWeb) bm.getReference(bean, LettoWeb.class, ctx);
            if(bp==null)return null;
            return bp.getQ();
        }catch(Exception e) {
            return null;
        }
    }

    public VarHash getVars() {
        return getVars(0);
    }
    
    /**
     * Loads dataset nr into the question first, so the variables returned belong to that dataset;
     * the question keeps that dataset loaded afterwards. Without a question the VarHash is empty.
     */
    public VarHash getVars(int nr) {
        Question q = getQuestion();
        if (q == null) return new VarHash();
        q.loadDataset(nr, "");
        return q.getVars();
    }
    
    @PostConstruct
    public void init() {

    }

}
