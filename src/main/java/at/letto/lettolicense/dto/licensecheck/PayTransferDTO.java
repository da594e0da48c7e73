/*
 * Holds what a redirect to the payment page needs: info text, payment server link, transaction id
 * and result.
 */
package at.letto.lettolicense.dto.licensecheck;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Daten für die Weiterleitung auf die Bezahl-Seite */
@Getter @Setter @NoArgsConstructor
public class PayTransferDTO {

    /**
     * OK is the only result value.
     */
    public enum RESULT { OK }

    private String info;
    private String linkPayServer;
    private String transactionId;
    private RESULT result;
}
