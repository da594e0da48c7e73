package letto.config;

import static org.junit.jupiter.api.Assertions.*;

import daten.database.Bereich;
import daten.database.Test;
import daten.database.TestGruppe;

import java.util.List;
import java.util.stream.Collectors;

class TestBereicheTest {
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
        assertEquals(List.of("A,B", "C", "Keine Bereiche"), l.stream().map(TestBereiche.TestBereich::getText).collect(Collectors.toList()));
        assertEquals("A-3,B-5", l.get(0).getVal());
        assertEquals(Integer.parseInt("A3B5", 36), l.get(0).getId());
        assertEquals(1, new TestBereiche("", null).getBereiche().size());
    }
}
