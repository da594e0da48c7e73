package at.letto.beurteilung.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Beurteilung eines Schülers mit Name der Beurteilungsart und Bezeichner im Beurteilungsschema */
@Getter @Setter @NoArgsConstructor
public class BeurteilungDTO {
    private String beurteilungsart;
    private String bezeichnerBeurteilungsart;
    private int idTestVersuch;
    private int idActivity;
    private int idUser;
    private double sollPkt;
    private double istPkt;
    private long fragenAnz;
    // Summe der Anteile erreichter Punkte je Frage
    private double beantworteteFragen;

    /** Zeile aus KompetenzRepository.findByLK: ein Testversuch mit seinen Punktesummen */
    public BeurteilungDTO(Integer idTestVersuch, Integer idActivity, Integer idUser, String beurteilungsart, Number sollPkt,
                          Number istPkt, Number fragenAnz, Number beantworteteFragen) {
        this.idTestVersuch = idTestVersuch;
        this.idActivity = idActivity;
        this.idUser = idUser;
        this.beurteilungsart = beurteilungsart;
        this.sollPkt = sollPkt == null ? 0 : sollPkt.doubleValue();
        this.istPkt = istPkt == null ? 0 : istPkt.doubleValue();
        this.fragenAnz = fragenAnz == null ? 0 : fragenAnz.longValue();
        this.beantworteteFragen = beantworteteFragen == null ? 0 : beantworteteFragen.doubleValue();
    }
}
