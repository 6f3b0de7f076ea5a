// Stand-in for the engine class net.minecraftforge.eventbus.EventBus: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Listeners kept sorted by priority (registration order within one priority). */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Registering the same target twice adds its listeners twice in this stub, while Forge's
        // EventBus ignores a repeat registration.
        boolean statics = target instanceof Class;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method m : owner.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // Annotated methods of the other kind (static ones on an object, instance ones on a
            // Class) are skipped silently here, whereas Forge's EventBus throws for them.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            }
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error err) throw err;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + listener);
        }
        add(new Listener(EventPriority.NORMAL, false, type, (Consumer<Event>) listener));
    }

    private void add(Listener listener) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().compareTo(listener.priority()) <= 0) {
            i++;
        }
        listeners.add(i, listener);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type().isInstance(event) && (!event.isCanceled() || l.receiveCanceled())) {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }
}
