// Stand-in for the engine class net.minecraftforge.client.event.InputEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A keyboard key was pressed (fired after the key's mappings got the press). */
    public static class Key extends InputEvent {
        private final int key;

        public Key(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }
}
