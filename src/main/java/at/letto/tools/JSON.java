package at.letto.tools;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSON {

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Objekt als JSON-String, null bei einem Fehler */
    public static String objToJson(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /** JSON-String als Objekt der Klasse cl, null bei einem Fehler */
    public static <T> T jsonToObj(String json, Class<T> cl) {
        try {
            return mapper.readValue(json, cl);
        } catch (Exception e) {
            return null;
        }
    }
}
