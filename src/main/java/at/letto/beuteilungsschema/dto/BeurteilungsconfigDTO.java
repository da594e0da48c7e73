package at.letto.beuteilungsschema.dto;

import at.letto.globalinterfaces.IdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/** Beurteilungsschema mit seinen Beurteilungsarten */
@Getter @Setter
public class BeurteilungsconfigDTO implements IdEntity {
    private int id;
    private List<BeurteilungsartDTO> beurteilungsarten = new ArrayList<>();
    /** Beurteilungsarten nach Bezeichner, wird nach dem Laden gesetzt */
    private Map<String, BeurteilungsartDTO> beurteilungsartHash;

    /**
     * Beurteilungsart mit globaler Art art und Bezeichner name. Mit nurArt wird, wenn kein
     * Bezeichner passt, die erste Beurteilungsart der globalen Art geliefert; sonst null.
     */
    public BeurteilungsartDTO getBeurteilungsart(String art, String name, boolean nurArt) {
        BeurteilungsartDTO b = beurteilungsartHash != null ? beurteilungsartHash.get(name) : null;
        if (b != null && istArt(b, art)) return b;
        if (!nurArt) return null;
        return beurteilungsarten.stream().filter(x -> istArt(x, art)).findFirst().orElse(null);
    }

    private static boolean istArt(BeurteilungsartDTO b, String art) {
        return b.getBeurteilungsart() != null && Objects.equals(art, b.getBeurteilungsart().getName());
    }
}
