/*
 * Checks that an AbstractSystem starts disabled, and that enable and disable each throw
 * IllegalStateException when the system is already in that state.
 */
package fr.syvavia.utils.systems;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AbstractSystemTest {

    @Test
    void enableAndDisableFlipTheStateOnceEach() {
        AbstractSystem system = new AbstractSystem() {};
        assertFalse(system.isEnabled());
        system.enable();
        assertTrue(system.isEnabled());
        assertThrows(IllegalStateException.class, system::enable);
        system.disable();
        assertFalse(system.isEnabled());
        assertThrows(IllegalStateException.class, system::disable);
    }
}
