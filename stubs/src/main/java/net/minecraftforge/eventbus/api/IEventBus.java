// Stand-in for the engine class net.minecraftforge.eventbus.api.IEventBus: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** The event type is the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns whether the event ended cancelled. */
    boolean post(Event event);
}
