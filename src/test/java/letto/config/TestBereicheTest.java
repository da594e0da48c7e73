/*
 * Builds a test with one group holding the ranges "A-3" and "B-5", then checks the list
 * TestBereiche derives from that test plus an extra definition string.
 */
package letto.config;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.*;

import java.util.List;

class TestBereicheTest {
    /**
     * Fully qualified because the simple name Test means the entity imported from daten.database.
     */
    @org.junit.jupiter.api.Test
    void bereiche() {
        Test t = new Test();
        TestGruppe g = new TestGruppe();
        t.getTestGruppe().add(g);
        for (String def : List.of("A-3", "B-5")) {
            Bereich b = new Bereich();
            b.setBereichsDef(def);
            g.getBereiche().add(b);
        }
        List<TestBereiche.TestBereich> l = new TestBereiche("C-1* ", t).getBereiche();
        assertEquals(List.of("A,B", "C", "Keine Bereiche"), l.stream().map(TestBereiche.TestBereich::getText).toList());
        // The expected id is "A3B5" read in base 36: 10·36³ + 3·36² + 11·36 + 5 = 470849.
        assertEquals("A-3,B-5 " + Integer.parseInt("A3B5", 36), l.get(0).getVal() + " " + l.get(0).getId());
    }
}
