/*
 * Checks TableMap, which stores values under two keys computed by functions. Only the first value
 * for a given key pair is kept, a missing pair loads as null, and the key lists can hold the same
 * key more than once.
 */
package at.letto.testquestion.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class TableMapTest {
    @Test
    void tabelle() {
        TableMap<Integer, String, String> t = new TableMap<>();
        assertNull(t.load(1, "a"), "noch nicht gefüllt");
        t.set(List.of("1a", "1b", "2a", "1a!"), s -> s.charAt(0) - '0', s -> s.substring(1, 2));
        assertEquals("1a", t.load(1, "a"), "der erste gewinnt");
        assertNull(t.load(2, "b"));
        assertNull(t.load(3, "a"));
        assertEquals(List.of(1, 2), t.load_X_IDs().stream().sorted().toList());
        assertEquals(List.of("a", "a", "b"), t.load_Y_IDs().stream().sorted().toList());
    }
}
