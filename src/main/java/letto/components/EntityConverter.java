/*
 * Converts entities for JSF selection lists: getAsString stores each rendered object in the view
 * map, and getAsObject returns that same instance. A selection therefore resolves only within the
 * view that rendered it.
 */
package letto.components;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

/**
 * Auswahllisten von Datenbank-Objekten: die angezeigten Objekte werden unter Klasse:id in der View gemerkt,
 * die Auswahl liefert dasselbe Objekt zurück.
 */
@FacesConverter("entity")
public class EntityConverter implements Converter<Object> {

    @Override
    public String getAsString(FacesContext fc, UIComponent c, Object o) {
        if (o == null) return "";
        try {
            // A Klasse with id 7 gives the key "Klasse:7", stored as "entity:Klasse:7"; the object
            // needs a public getId method.
            String key = o.getClass().getSimpleName() + ":" + o.getClass().getMethod("getId").invoke(o);
            fc.getViewRoot().getViewMap().put("entity:" + key, o);
            return key;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Objekt ohne getId: " + o, e);
        }
    }

    @Override
    public Object getAsObject(FacesContext fc, UIComponent c, String s) {
        // An empty key, or one not stored in this view, gives null.
        return s == null || s.isEmpty() ? null : fc.getViewRoot().getViewMap().get("entity:" + s);
    }
}
