// Stand-in for the engine class net.minecraftforge.client.event.RegisterKeyMappingsEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Registers a mapping so it receives key presses. */
    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
