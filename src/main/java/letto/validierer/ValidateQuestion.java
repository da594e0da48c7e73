/*
 * Validates a typed answer to a calculated subquestion before the form value is accepted. validate
 * reads the InputSubQuestion from the component attribute "sq" and skips empty input. For
 * CALCULATED and MULTIPLECALC questions that have answers, it parses the input with ScoreTools,
 * using the question's validation info and the first answer's target unit. A number or physical
 * value passes. Otherwise it throws a ValidatorException carrying the parser's own message, or a
 * fallback text from validationMessage.
 */
package letto.validierer;

import at.letto.math.ValidationInfoDto;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcError;
import at.letto.math.calculate.CalcNumber;
import at.letto.math.calculate.CalcPhysical;
import at.letto.math.calculate.ScoreTools;
import at.letto.math.einheiten.ZielEinheit;
import at.letto.testquestion.dto.renderedQuestion.InputSubQuestion;
import at.letto.testquestion.dto.renderedQuestion.html.SubQuestionHtmlDTO;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * Registered under the id "validateDto", which pages use to attach this validator to an input.
 */
@FacesValidator("validateDto")
public class ValidateQuestion implements Validator{


    /**
     * verwendet als Fehlermeldung bei der Validierung
     */
    private String validationMessage(ValidationInfoDto validationInfo,ZielEinheit.MODE modeZieleinheit) {
        // The target-unit mode decides the message first. Only for modes not listed here does the
        // expected result type from the validation info decide, in the order of the checks below,
        // so the first true flag wins.
        switch (modeZieleinheit) {
            case HEX:
            case LONG:
            case BIN:
                return "Dies ist keine gültige Ganzzahl: normal: 34, hex: 0x3F, 0x2d , Binär: 0b01000100, Farbcode: re-gr-bl";
            case COLOR:
                return "Dies ist kein gültiger Farbcode!";
            case EINHEIT:
                return "Dies ist keine gültige Zahl mit Einheit";
            case FREQUENZ:
                return "Dies ist keine gültige Funktion in der Variablen f!";
            case FUNCTION:
                return "Dies ist keine gültige Funktion in den geforderten Variablen!";
            case IP:
                return "Dies ist keine gültige IP-Adresse!";
            case LAPLACE:
                return "Dies ist keine gültige Funktion in der Variablen s!";
            case OMEGA:
                return "Dies ist keine gültige Funktion in der Variablen w!";
            case RATIONAL:
                return "Dies ist keine gültiger ganzzahliger Bruch";
            case SYMBOL:
                return "Der angegebene Ausdruck kann nicht korrekt interpretiert werden!";
            default:
                // validationInfo is never null here, because validate only calls this after
                // confirming that ergDef is non-null.
                if (validationInfo.isCalcLong()) return "Dies ist keine gültige Ganzzahl: normal: 34, hex: 0x3F, 0x2d , Binär: 0b01000100, Farbcode: re-gr-bl";
                if (validationInfo.isCalcRational()) return "Dies ist kein gültiger natürlicher Bruch";
                if (validationInfo.isCalcDouble()) return "Dies ist keine gültige Zahl!";
                if (validationInfo.isCalcDoubleEinheit()) return "Dies ist keine gültige Zahl mit Einheit";
                if (validationInfo.isCalcComplex()) return "Dies ist keine gültige komplexe Zahl!";
                if (validationInfo.isCalcComplexEinheit()) return "Dies ist keine gültige komplex Zahl mit Einheit";
                if (validationInfo.isCalcVector()) return "Dies ist kein gültiger Vektor! Eingabeformat: [1,4,5]";
                if (validationInfo.isCalcMatrix()) return "Dies ist keine gültige Matrix! Eingabeformat: [[1,4],[2,3]] oder matrix([2,3],[3,5])";
                if (validationInfo.isCalcBoolean()) return "Dies ist keine gültiger boolscher Wert! gültige Werte: true,false,0,1,H,L,high,low";
                if (validationInfo.isCalcSymbol()) return "Der angegebene Ausdruck kann nicht korrekt interpretiert werden!";
                return "Eingabe konnte nicht korrekt interpretiert werden!";
        }
    }

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        // Without the "sq" attribute on the component there is nothing to compare against, so
        // every value passes.
        InputSubQuestion sq = (InputSubQuestion) component.getAttributes().get("sq");
        if (sq==null) return;   // ohne InputSubQuestion kann nicht validiert werden!
        String val = (String)value;
        if (val==null || val.isEmpty()) return;   // keine Eingabe, keine Prüfung

        // Validierung
        SubQuestionHtmlDTO angabe = sq.getAngabe();
        switch (angabe.getMode()) {
            case CALCULATED:
            case MULTIPLECALC:
                // With no answers there is no target unit or expected result to check against, so
                // the input is accepted unchanged.
                if (angabe.getAnswers().size()>0) {
                    ValidationInfoDto ergDef = angabe.getValidierungsInfo();
                    // A missing validation info or one that is itself an error marks the question
                    // definition as faulty. Then the parse result is not judged, and only an
                    // exception from parsing rejects the input.
                    boolean angabefehler = (ergDef == null || ergDef.isCalcError());
                    CalcErgebnis e;
                    try {
                        ZielEinheit ze = new ZielEinheit();
                        // If reading the first answer's target unit throws, the fresh default
                        // ZielEinheit created above stays in use.
                        try { ze = angabe.getAnswers().get(0).getZielEinheit(); } catch (Exception e1) {}
                        e = ScoreTools.parseAnswerValidationInfo(val, ergDef,ze, false, null);
                        // angabefehler is tested first, so ergDef is never dereferenced when it is
                        // null. If the expected result is neither a number nor a physical value,
                        // any input that parses without throwing is accepted.
                        if (!angabefehler && (ergDef.isCalcNumber() || ergDef.isCalcPhysical())) {   // Frage berechenbar? Antwort berechenbar?
                            if (e instanceof CalcNumber || e instanceof CalcPhysical) {
                                // alles OK, rechenbare Frage mit berechenbarer Eingabe
                                return;
                            } else {
                                // The parser's message is shown only if it is not blank after
                                // trimming. A whitespace-only message falls through to the generic
                                // text chosen by validationMessage.
                                if (e instanceof CalcError && ((CalcError) e).getMeldung().trim().length()>0) {
                                    throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,"Fehlerhafte Eingabe",((CalcError) e).getMeldung()));
                                } else {
                                    throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,"Fehlerhafte Eingabe",validationMessage(ergDef,ze.getMode())));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // The catch also receives the ValidatorExceptions thrown inside the try.
                        // Rethrowing them keeps their specific message from being replaced by the
                        // generic one below.
                        if (ex instanceof ValidatorException) throw ex;
                        // Any other failure during parsing, for example an exception from
                        // ScoreTools, is reported as uninterpretable input.
                        throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,"Fehlerhafte Eingabe","Eingabe konnte nicht korrekt interpretiert werden!"));
                    }   // end catch
                }   // end if answers
                break;
            default:
                // nicht rechenbare Frage
        }
    }

}
