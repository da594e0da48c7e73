package at.letto.dto.enums;

/** Fragetypen im Moodle-XML (Attribut type des Elements question) */
public enum QuestionType {
    multichoice, truefalse, shortanswer, numerical, calculated, calculatedmulti, calculatedsimple,
    cloze, essay, matching, description;

    /** Fragetyp zum Namen (Groß-/Kleinschreibung egal), null wenn unbekannt */
    public static QuestionType getType(String type) {
        for (QuestionType t : values()) if (t.name().equalsIgnoreCase(type)) return t;
        return null;
    }
}
