// Stand-in for Forge's IEventBus: register handler objects/classes, add lambda listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object registers its instance @SubscribeEvent methods; a Class registers its static ones. */
    void register(Object target);

    /** The event type is taken from the listener itself: it only receives events it can accept. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
