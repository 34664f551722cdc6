// Stand-in for Minecraft's Level: a flat world (solid below y = 64) holding entities, with entity queries, sounds and damage sources.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import standin.Out;

public abstract class Level {
    /** The ground surface: blocks below y = 64 are solid, at and above it is air. */
    public static final int GROUND_Y = 64;

    /** isClientSide */
    public final boolean f_46443_;
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final RandomSource random = RandomSource.m_216327_();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getServer: null on the client */
    public MinecraftServer m_7654_() {
        // This is null in this base class, even for a server-side level, unlike Minecraft, where
        // the server level gives its server.
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    // ---- blocks ----

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        // Terrain is fixed here, unlike a real level, which reads its loaded chunks.
        return pos.m_123342_() < GROUND_Y ? BlockState.STONE : BlockState.AIR;
    }

    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // ---- entities ----

    /**
     * addFreshEntity: posts EntityJoinLevelEvent (cancelled = not added); an entity already in
     * the level is not added twice.
     */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entitiesById.containsKey(entity.m_19879_())) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entity.setLevel(this);
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    /** getEntity by id: null when absent or removed */
    public Entity m_6815_(int id) {
        Entity entity = entitiesById.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** By UUID: null when absent or removed. */
    public Entity getEntity(UUID uuid) {
        Entity entity = entitiesByUuid.get(uuid);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** Every entity not removed, in the order they were added. */
    public List<Entity> getAllEntities() {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entitiesById.values()) {
            if (!entity.m_213877_()) {
                result.add(entity);
            }
        }
        return result;
    }

    /** getEntitiesOfClass: entities of the class whose box meets the area and that pass the filter */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    result.add(typed);
                }
            }
        }
        return result;
    }

    /** getEntities: every entity but the excluded one whose box meets the area and that passes the filter */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && entity.m_20191_().intersects(area) && filter.test(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    /** Ticks every entity once (each entity's tick), then drops the removed ones. */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entitiesById.values())) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        dropRemovedEntities();
    }

    protected void dropRemovedEntities() {
        Collection<Entity> all = new ArrayList<>(entitiesById.values());
        for (Entity entity : all) {
            if (entity.m_213877_()) {
                entitiesById.remove(entity.m_19879_());
                entitiesByUuid.remove(entity.m_20148_(), entity);
            }
        }
    }

    // ---- sounds ----

    /** playSound: heard by every player but the excluded one; printed as a world sound. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub only prints and ignores the excluded player, volume and pitch, unlike
        // Minecraft, which sends the sound to nearby players.
        Out.line(String.format(Locale.ROOT, "[world sound] %s %s at %.2f %.2f %.2f",
                sound.getLocation(), source.getName(), x, y, z));
    }
}
