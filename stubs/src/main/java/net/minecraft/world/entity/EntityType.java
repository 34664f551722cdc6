// Stand-in for Minecraft's EntityType: a kind of entity with its size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** Players are made by the server, not by the type's factory. */
    public static final EntityType<Player> PLAYER =
            Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");
    public static final EntityType<ItemEntity> ITEM =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");

    private final float width;
    private final float height;
    private final String builtId;

    private EntityType(float width, float height, String builtId) {
        this.width = width;
        this.height = height;
        this.builtId = builtId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The registry id; vanilla types carry theirs, mod types get it from the Forge registry. */
    public ResourceLocation getRegistryId() {
        if (builtId.contains(":")) {
            return ResourceLocation.m_135820_(builtId);
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id != null ? id : ResourceLocation.withDefaultNamespace(builtId);
    }

    public String getDescriptionId() {
        ResourceLocation id = getRegistryId();
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() {
        return getRegistryId().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private float width = 0.6F;
        private float height = 1.8F;

        /**
         * The factory and category are dropped in this stub, so these types cannot create entities
         * or report a category, unlike Minecraft's EntityType, which keeps both.
         */
        private Builder(EntityFactory<T> factory, MobCategory category) {
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange (chunks) */
        public Builder<T> m_20702_(int range) {
            // The tracking range is ignored here, unlike Minecraft's builder, which stores it on
            // the built type.
            return this;
        }

        /** updateInterval (ticks) */
        public Builder<T> m_20717_(int interval) {
            // The update interval is ignored here as well.
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(width, height, id);
        }
    }
}
