package at.letto.lettolicense.dto.licensecheck;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Antwort des Lizenzservers auf die Anforderung eines Restkeys */
@Getter @Setter @NoArgsConstructor
public class GetServerRestKeyResponseDTO {

    /** ERROR: vom Lizenzserver abgelehnt */
    public enum RESULT { ERROR, CONNECTIONERROR }

    private String restkey;
    private String msg;
    private RESULT result;

    public GetServerRestKeyResponseDTO(String msg, RESULT result) {
        this.msg    = msg;
        this.result = result;
    }
}
