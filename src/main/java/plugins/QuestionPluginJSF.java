package plugins;

import at.letto.dto.enums.InputElement;

import java.lang.reflect.Method;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

/**
 * Die Basisklasse für alle Plugins, die 
 * nicht nur die Ausgabe, sondern sinnvollerweise
 * auch die Eingabe zu einer Plugin Aufgabe unterstützen.
 * 
 */
public abstract class QuestionPluginJSF extends QuestionPlugin{
    /**
     *  Ressource für die Benutzereingabe-Ansicht.
     */
    private String jsfRessourceInput;
    /**
     *  Ressource für die Ergebnis-Ansicht.
     */
    private String jsfRessourceResult;
    private String handlerNameInput;
    /**
     * Konstruktur anhand von Defaultwerten
     * @param name Bezeichnet eine Instanz der Plugin-Klasse.
     * @param params Eine Parameter-Zeichenkette, die kompatibel zur Zeichenketten Belegung der
     *             entsprechenden Plugin-Klasse sein muss.
     *             
     */	
    public QuestionPluginJSF(String name, String params) {
        super(name, params);
        // These abstract setters run inside the superclass constructor, before subclass field
        // initialisers, so implementations must not rely on subclass fields.
        setRessourceInput();
        setHandlerNameInput();
    }

    /**
     * Liefert den Ressourcen-Namen der Eingabe-Ansicht
     * oder "/empty.xhtml", wenn keiner gesetzt ist.
     */
    public String getPluginPath() {
        return (jsfRessourceInput!=null && !jsfRessourceInput.isEmpty()?jsfRessourceInput:"/empty.xhtml");
    }
    
    /**
     * Liefert den Ressourcen-Namen der Ergebnis-Ansicht
     * oder "/empty.xhtml", wenn keiner gesetzt ist.
     */
    public String getPluginPathResult() {
        return (jsfRessourceResult!=null && !jsfRessourceResult.isEmpty()?jsfRessourceResult:"/empty.xhtml");
    }
    
    /**
     * Liefert Klassenname, Name und Konfiguration des Plugins,
     * getrennt durch ";#;".
     */
    public String getPluginParams() {
        // This format is what PluginHandlerInput.setPluginDef splits, so this class must keep a
        // public (String, String) constructor.
        return getClass().getName()+";#;"+getName()+";#;"+getTempConfig();
    }
    
    
    /**
     * Den richtigen Handler fuer das Plugin laden.
     */
    public PluginHandlerInput getPluginHandler() {
        // The handler bean is found by the name from getHandlerNameInput. Returns null if no bean
        // has that name or the lookup throws.
        try {
            BeanManager bm = CDI.current().getBeanManager();
            Bean<?> bean = bm.getBeans(getHandlerNameInput()).iterator().next();
            CreationalContext<?> ctx = bm.createCreationalContext(bean);
            return (PluginHandlerInput)bm.getReference(bean, 
                       PluginHandlerInput.class, ctx );
        }catch(Exception e) {
            return null;
        }
    }

    /**
     * holt Attribute aus dem PluginHandler über dessen Getter, 
     * sodass beide Klassen auf gleiche Werte zugreifen können
     * 
     * @return Wert der Eigenschaft oder null
     */
    public Object getBeanProperty( String name ) {
        // "value" becomes "getValue". An empty name throws here, outside the try.
        name = "get"+name.substring(0,1).toUpperCase()+name.substring(1);
        PluginHandlerInput piHandler=getPluginHandler();
        if(piHandler==null)return null;
        try {
            // Only public getters without arguments are found. Any reflection failure returns
            // null, so null can mean a missing property as well as a null value.
            Method method = piHandler.getClass().getMethod( name ); 
            return method.invoke( piHandler );
        }catch(Exception e) {
            return null;
        }
    }

    /**
     * setzt die JSF-Ressource für die Eingabe
     */
    public abstract void setRessourceInput();
    
    /**
     * setzt einen eindeutigen Bezeichnungsnamen des PluginHandlers für die
     * Eingabe
     */
    public abstract void setHandlerNameInput();
    
    @Override
    public InputElement getInputElement() {
        // Plugins of this kind take their input through an XHTML view.
        return InputElement.XHTML;
    }

	/**
	 * @return the jsfRessourceInput
	 */
	public String getJsfRessourceInput() {
		return jsfRessourceInput;
	}

	/**
	 * @param jsfRessourceInput the jsfRessourceInput to set
	 */
	public void setJsfRessourceInput(String jsfRessourceInput) {
		this.jsfRessourceInput = jsfRessourceInput;
	}

	/**
	 * @return the handlerNameInput
	 */
	public String getHandlerNameInput() {
		return handlerNameInput;
	}

	/**
	 * @param handlerNameInput the handlerNameInput to set
	 */
	public void setHandlerNameInput(String handlerNameInput) {
		this.handlerNameInput = handlerNameInput;
	}

	/**
	 * @return the jsfRessourceResult
	 */
	public String getJsfRessourceResult() {
		return jsfRessourceResult;
	}

	/**
	 * @param jsfRessourceResult the jsfRessourceResult to set
	 */
	public void setJsfRessourceResult(String jsfRessourceResult) {
		this.jsfRessourceResult = jsfRessourceResult;
	}

	@Override
	public void initConfigPlugin() {}
    
}
