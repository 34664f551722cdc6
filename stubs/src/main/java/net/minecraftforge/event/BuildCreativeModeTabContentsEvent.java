// Stand-in for Forge's BuildCreativeModeTabContentsEvent (mod bus): fired per creative tab, collecting the items added to it.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** accept: adds the item to the tab. */
    public void m_246326_(ItemLike item) {
        entries.add(item.m_5456_());
    }

    /** Host hook: the items added, in order. */
    public List<Item> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
