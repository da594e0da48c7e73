/*
 * Checks how moodle keeps the selected class and activity consistent while navigating the tree.
 */
package letto;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.Activity;
import daten.database.Klasse;
import daten.database.LehrerKlasse;

import letto.components.TreeLink;
import letto.login.LoginTest;

import org.junit.jupiter.api.Test;

class moodleTest {

    /** Aktivität wählen setzt ihre Klasse; Wechsel auf eine andere Klasse wählt die Aktivität ab */
    @Test
    void navigation() throws Exception {
        Klasse k1 = new Klasse(), k2 = new Klasse();
        // k2 gets id 2 by reflection so it differs from k1, which keeps its default id.
        LoginTest.setze(k2, "id", 2);
        LehrerKlasse lk = new LehrerKlasse();
        lk.setKlasse(k1);
        Activity a = new Activity();
        a.setLehrerKlasse(lk);
        moodle m = new moodle();
        m.selectActivity(a);
        assertSame(k1, m.getKlasse());
        // Navigating to the activity's own class keeps the activity selected.
        m.navigateTo(new TreeLink("1A", k1), true);
        assertSame(a, m.getActivity());
        // A different class replaces the selected class and clears the activity.
        m.navigateTo(new TreeLink("2A", k2), false);
        assertSame(k2, m.getKlasse());
        assertNull(m.getActivity());
    }
}
