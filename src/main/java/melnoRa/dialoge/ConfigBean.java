package melnoRa.dialoge;

import at.letto.repositories.ConfigRepository;
import at.letto.repositories.SchulRepository;

import daten.database.GlobalConfig;
import daten.database.Schule;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;
import javax.enterprise.context.ApplicationScoped;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import letto.components.Msg;

/**
 * Einstellungen in der Tabelle GlobalConfig: je Name ein globaler Eintrag (ohne Schule) und
 * Einträge einzelner Schulen, die den globalen überdecken.
 */
@ApplicationScoped
public class ConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @PersistenceContext
    private EntityManager em;

    @Resource
    private UserTransaction utx;

    /** globale Einstellung, "" wenn sie fehlt */
    public String get(String name) {
        return get(name, null);
    }

    /** Einstellung der Schule, sonst die globale, sonst "" */
    public String get(String name, Schule schule) {
        GlobalConfig g = find(name, schule);
        if (g == null && schule != null) g = find(name, null);
        return g == null || g.getText() == null ? "" : g.getText();
    }

    /** speichert die Einstellung der Schule (schule null: global) */
    public void set(String name, String text, Schule schule) {
        GlobalConfig g = find(name, schule);
        if (g == null) {
            g = new GlobalConfig();
            g.setName(name);
            g.setSchule(schule);
        }
        g.setText(text);
        if (new ConfigRepository(em, utx).save(g) == null) Msg.err("Die Einstellung " + name + " wurde nicht gespeichert!", "");
    }

    public List<Schule> getSchulen() {
        return new SchulRepository(em, utx).findAlleSchulen(0);
    }

    // Eintrag genau dieser Schule bzw. ohne Schule (LIKE im Repository, daher Name nochmals genau prüfen)
    private GlobalConfig find(String name, Schule schule) {
        int id = schule == null ? 0 : schule.getId();
        return new ConfigRepository(em, utx).findGlobalConfigByName(name, id).stream()
                .filter(g -> name.equals(g.getName()) && (g.getSchule() == null ? schule == null : schule != null && g.getSchule().getId() == id))
                .findFirst().orElse(null);
    }
}
