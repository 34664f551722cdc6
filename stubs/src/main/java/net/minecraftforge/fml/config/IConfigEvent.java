// Stand-in for Forge's IConfigEvent: a config event and the factories for the loading/reloading events.
package net.minecraftforge.fml.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public interface IConfigEvent {
    static IConfigEvent loading(ModConfig config) {
        return new ModConfigEvent.Loading(config);
    }

    static IConfigEvent reloading(ModConfig config) {
        return new ModConfigEvent.Reloading(config);
    }

    default Event self() {
        return (Event) this;
    }
}
