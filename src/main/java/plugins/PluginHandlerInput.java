/*
 * Base for JSF handler beans that turn a plugin definition string into a QuestionPluginJSF by
 * reflection, while subclasses supply the answer and image. setPluginDef stores the string, builds
 * the plugin through the named class's (String, String) constructor and keeps the parsed params,
 * which getParameter then returns.
 */
package plugins;

import java.lang.reflect.Constructor;

public abstract class PluginHandlerInput {

    private String params="";
    
    abstract public String getAnswer();
    abstract public void setAnswer(String answer);
    abstract public String getImg();
    
    public String getParameter() {
        return params;
    }
    public void setParameter(String params) {
        this.params = params;
    }
    
    public void setPluginDef(String piDef) {
        this.pluginDef=piDef;
        // Example: "a.B;#;p1;#;x=1" gives class a.B, name p1 and params "x=1". Without a second
        // field, the index error sends control to the catch.
        String[] parameters = piDef.split(";#;");
        try {
            String className = parameters[0];
            String name      = parameters[1];
            String params    = "";
            try{params = parameters[2];}catch(Exception e) {};
            Class<?> c = Class.forName(className);
            Constructor<?> constructor = c.getConstructor(String.class, String.class);
            setPi((QuestionPluginJSF)constructor.newInstance(name, params));
            // On any failure, pi and params are cleared, so no old plugin stays with the new pluginDef.
            this.params = params;
        }catch(Exception e) {setPi(null); this.params = "";}
    }
    public String getPluginDef() {
        return pluginDef;
    }
    public QuestionPluginJSF getPi() {
        return pi;
    }
    public void setPi(QuestionPluginJSF pi) {
        this.pi = pi;
    }
    
    private QuestionPluginJSF pi;
    private String pluginDef;
    
}
