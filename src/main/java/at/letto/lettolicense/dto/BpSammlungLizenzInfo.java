package at.letto.lettolicense.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Lizenzinformation einer Beispielsammlung (Kosten pro Zeitraum) */
@Getter @Setter @NoArgsConstructor
public class BpSammlungLizenzInfo {
    private String name;
    private int    costs;
    private int    tage;
}
