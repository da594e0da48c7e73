/*
 * Validates a JSF field of comma-separated units: blank input passes, a leading "=" is dropped,
 * and each part must either equal the name of a ZielEinheit.COMPLEXMODE constant or be accepted by
 * EinheitenParser.parseSIEinheit.
 */
package melnoRa.validierer;

import at.letto.math.einheiten.EinheitenParser;
import at.letto.math.einheiten.ZielEinheit;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator("ehValidierer")
public class einheitValidierer implements Validator{

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        String val = (String) value;
        if(val.trim().isEmpty()) return;
        val = val.trim();
        if(val.startsWith("="))val=val.substring(1);
        try {
            String[] parts = val.split(",");
            for(String part:parts) {
                boolean ok = false;
                for(ZielEinheit.COMPLEXMODE  mode : ZielEinheit.COMPLEXMODE.values())
                    if(mode.toString().equals(part.trim()))ok=true;
                // The parse runs only to see whether it throws; its result is discarded, and one
                // failing part rejects the whole input.
                if(!ok)EinheitenParser.parseSIEinheit(part);
            }
        }catch(Exception e) {
            // Every exception leads to the same generic message, so the parser's own text never
            // reaches the user.
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Fehlerhafte Eingabe",
                    "Die Einheit konnte nicht korrekt interpretiert werden!"));
        }
    }
}
