/*
 * Runs the server side of throwable ammo and medical supply boxes. Using either item spawns a
 * tagged item entity and queues its UUID. Each tick() first turns queued items that have landed,
 * or are 200 ticks old, into box entities. It then prunes ammo boxes and heals nearby players from
 * medical boxes. Static sets and maps shared by every method track live box ids, each owner's
 * single current box, and per-box, per-player cooldown deadlines in game ticks. Ammo is handed out
 * only when tryUseNearbyAmmoBox is called, while medical boxes act on players in range during
 * tick().
 */
package org.solrovex.gd656frontvoice.server.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.common.entity.AmmoBoxEntity;
import org.solrovex.gd656frontvoice.common.entity.FrontVoiceEntities;
import org.solrovex.gd656frontvoice.common.entity.MedicalBoxEntity;
import org.solrovex.gd656frontvoice.common.item.FrontVoiceItems;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;

/**
 * Holds only static members, and the private constructor blocks instances. None of the collections
 * are synchronized, so callers must not use this from several threads at once.
 */
public final class SupplyBoxService {
    /**
     * Each placed ammo box starts with this many uses, and each successful refill spends one.
     */
    private static final int AMMO_BOX_MAX_USE_COUNT = 16;
    private static final int AMMO_BOX_RADIUS = 2;
    /**
     * Keys in the thrown item's persistent data. The flag marks the item for conversion into a
     * box, and the owner tag holds the thrower's UUID, which is read back when the box spawns.
     */
    private static final String AMMO_BOX_THROW_TAG = "gd656fv_ammo_box_throw";
    private static final String AMMO_BOX_OWNER_TAG = "gd656fv_ammo_box_owner";
    /**
     * The pickup sound plays on a successful ammo refill. The throw sound id is the one played
     * when a medical box heals.
     */
    private static final ResourceLocation AMMO_BAG_PICKUP_SOUND_ID =
            ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "sfx.ammo_bag_pickup");
    private static final ResourceLocation AMMO_BAG_THROW_SOUND_ID =
            ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "sfx.ammo_bag_throw");

    private static final int MEDICAL_BOX_MAX_USE_COUNT = 16;
    private static final int MEDICAL_BOX_RADIUS = 2;
    /**
     * 100 ticks is five seconds at the standard 20 ticks per second.
     */
    private static final int MEDICAL_BOX_REGEN_DURATION_TICKS = 100;
    private static final int MEDICAL_BOX_REGEN_AMPLIFIER = 3; // 回复4
    private static final String MEDICAL_BOX_THROW_TAG = "gd656fv_med_box_throw";
    private static final String MEDICAL_BOX_OWNER_TAG = "gd656fv_med_box_owner";

    /**
     * UUIDs of thrown item entities that are still in flight, checked every tick until they land
     * or time out.
     */
    private static final Set<UUID> pendingAmmoBoxThrows = new HashSet<>();
    /**
     * UUIDs of spawned ammo boxes. Each lookup resolves them to entities afresh, so an id may
     * point to an entity that is unloaded or gone.
     */
    private static final Set<UUID> activeAmmoBoxIds = new HashSet<>();
    /**
     * Maps an owner UUID to that owner's current box UUID. It keeps one box per owner, because a
     * new throw removes the old box first.
     */
    private static final Map<UUID, UUID> ownerActiveAmmoBoxId = new HashMap<>();
    /**
     * Maps a box UUID to an inner map from player UUID to the game tick before which that player
     * may not use the box again. The inner map is dropped along with the box.
     */
    private static final Map<UUID, Map<UUID, Long>> ammoBoxCooldownUntilByBox = new HashMap<>();

    /**
     * These four collections mirror the ammo-box collections above and are kept the same way.
     */
    private static final Set<UUID> pendingMedicalBoxThrows = new HashSet<>();
    private static final Set<UUID> activeMedicalBoxIds = new HashSet<>();
    private static final Map<UUID, UUID> ownerActiveMedicalBoxId = new HashMap<>();
    private static final Map<UUID, Map<UUID, Long>> medicalBoxCooldownUntilByBox = new HashMap<>();

    private SupplyBoxService() {
    }

    /**
     * Order matters here. Pending throws convert first, so a box that lands this tick is already
     * tracked when pruning and the healing aura run in the same call. gameTick is the clock that
     * every cooldown deadline is compared against.
     */
    public static void tick(MinecraftServer server, long gameTick) {
        processPendingAmmoBoxThrows(server);
        processPendingMedicalBoxThrows(server);
        pruneAmmoBoxes(server, gameTick);
        processMedicalBoxAura(server, gameTick);
    }

    /**
     * Returns false with no side effects when the hand does not hold the ammo-box item; otherwise
     * it throws one copy and returns true. The box entity appears only later, in tick(), after the
     * thrown item lands.
     */
    public static boolean tryUseAmmoBoxItem(ServerPlayer player, InteractionHand hand) {
        if (player == null || hand == null) {
            return false;
        }

        ItemStack held = player.m_21120_(hand);
        if (held.m_41619_() || held.m_41720_() != FrontVoiceItems.AMMO_BOX.get()) {
            return false;
        }

        // A one-item copy is thrown, so the rest of the held stack stays in hand. The held stack
        // shrinks by one only when the ability flag checked below is false.
        ItemStack thrownStack = held.m_41777_();
        thrownStack.m_41764_(1);
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }

        ItemEntity dropped = new ItemEntity(
                player.m_9236_(),
                player.m_20185_(),
                player.m_20188_() - 0.2D,
                player.m_20189_(),
                thrownStack);
        Vec3 look = player.m_20154_();
        // Velocity is the look direction scaled by 0.55 plus 15% of the player's current motion.
        // For example, looking level along +X while standing still gives (0.55, 0, 0).
        Vec3 velocity = look.m_82490_(0.55D).m_82549_(player.m_20184_().m_82490_(0.15D));
        dropped.m_20256_(velocity);
        dropped.m_32010_(20);
        dropped.m_32052_(player.m_20148_());

        // The tags live in persistent data so processPendingAmmoBoxThrows can confirm the entity
        // is still a box throw, and spawnAmmoBoxFromThrownItem can recover the owner.
        CompoundTag data = dropped.getPersistentData();
        data.m_128379_(AMMO_BOX_THROW_TAG, true);
        data.m_128362_(AMMO_BOX_OWNER_TAG, player.m_20148_());
        player.m_9236_().m_7967_(dropped);
        // The entity is queued only after it is added to the world, and conversion starts on the
        // next tick() call.
        pendingAmmoBoxThrows.add(dropped.m_20148_());

        player.m_21011_(hand, true);
        return true;
    }

    /**
     * Follows the same flow as tryUseAmmoBoxItem, using the medical item, tags and pending set.
     * Keep the two methods in step when changing either one.
     */
    public static boolean tryUseMedicalBoxItem(ServerPlayer player, InteractionHand hand) {
        if (player == null || hand == null) {
            return false;
        }

        ItemStack held = player.m_21120_(hand);
        if (held.m_41619_() || held.m_41720_() != FrontVoiceItems.MED_BOX.get()) {
            return false;
        }

        ItemStack thrownStack = held.m_41777_();
        thrownStack.m_41764_(1);
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }

        ItemEntity dropped = new ItemEntity(
                player.m_9236_(),
                player.m_20185_(),
                player.m_20188_() - 0.2D,
                player.m_20189_(),
                thrownStack);
        Vec3 look = player.m_20154_();
        Vec3 velocity = look.m_82490_(0.55D).m_82549_(player.m_20184_().m_82490_(0.15D));
        dropped.m_20256_(velocity);
        dropped.m_32010_(20);
        dropped.m_32052_(player.m_20148_());

        CompoundTag data = dropped.getPersistentData();
        data.m_128379_(MEDICAL_BOX_THROW_TAG, true);
        data.m_128362_(MEDICAL_BOX_OWNER_TAG, player.m_20148_());
        player.m_9236_().m_7967_(dropped);
        pendingMedicalBoxThrows.add(dropped.m_20148_());

        player.m_21011_(hand, true);
        return true;
    }

    /**
     * Picks the nearest usable box within reach and tries a refill from it. Returns false when no
     * box is in range, or when the refill is refused by a cooldown or because nothing needed ammo.
     */
    public static boolean tryUseNearbyAmmoBox(ServerPlayer player, long gameTick) {
        if (player == null) {
            return false;
        }

        AmmoBoxCandidate candidate = resolveBestAmmoBoxCandidate(player, gameTick);
        if (candidate == null) {
            return false;
        }

        return tryConsumeAmmoBoxForPlayer(candidate.ammoBox(), player, gameTick);
    }

    /**
     * Returns the first usable box within reach in HashSet order, which is not necessarily the
     * nearest. A squared distance of 4.25 is just over 2.06 blocks. Cooldowns are not checked
     * here.
     */
    public static AmmoBoxEntity findNearbyAmmoBox(ServerPlayer player) {
        if (player == null) {
            return null;
        }

        for (UUID boxId : activeAmmoBoxIds) {
            Entity raw = findEntityByUuid(player.f_8924_, boxId);
            if (!(raw instanceof AmmoBoxEntity ammoBox) || !ammoBox.m_6084_()
                    || ammoBox.getUseRemaining() <= 0 || player.m_9236_() != ammoBox.m_9236_()) {
                continue;
            }
            double sqrDist = player.m_20280_(ammoBox);
            if (sqrDist > 4.25D) {
                continue;
            }
            return ammoBox;
        }
        return null;
    }

    /**
     * Applies the same reach test as findNearbyAmmoBox to the medical boxes. processMedicalBoxAura
     * applies its own identical 4.25 limit.
     */
    public static MedicalBoxEntity findNearbyMedicalBox(ServerPlayer player) {
        if (player == null) {
            return null;
        }
        for (UUID boxId : activeMedicalBoxIds) {
            Entity raw = findEntityByUuid(player.f_8924_, boxId);
            if (!(raw instanceof MedicalBoxEntity medBox) || !medBox.m_6084_()
                    || medBox.getUseRemaining() <= 0 || player.m_9236_() != medBox.m_9236_()) {
                continue;
            }
            double sqrDist = player.m_20280_(medBox);
            if (sqrDist > 4.25D) {
                continue;
            }
            return medBox;
        }
        return null;
    }

    /**
     * Turns queued throws into boxes. An id is dropped without creating a box when its entity is
     * not found, is not an item, is dead or lacks the throw flag. Removal is batched into done
     * after the loop, because removing from the set while iterating it would throw
     * ConcurrentModificationException.
     */
    private static void processPendingAmmoBoxThrows(MinecraftServer server) {
        if (pendingAmmoBoxThrows.isEmpty()) {
            return;
        }
        List<UUID> done = new ArrayList<>();
        for (UUID entityId : pendingAmmoBoxThrows) {
            Entity raw = findEntityByUuid(server, entityId);
            if (!(raw instanceof ItemEntity itemEntity) || !itemEntity.m_6084_()) {
                done.add(entityId);
                continue;
            }
            CompoundTag data = itemEntity.getPersistentData();
            if (!data.m_128471_(AMMO_BOX_THROW_TAG)) {
                done.add(entityId);
                continue;
            }
            // Wait until the thrown item lands, or give up waiting after 200 ticks
            if (!itemEntity.m_20096_() && itemEntity.f_19797_ < 200) {
                continue;
            }
            // A timed-out item is converted wherever it is, even in mid-air.
            spawnAmmoBoxFromThrownItem(server, itemEntity);
            done.add(entityId);
        }
        pendingAmmoBoxThrows.removeAll(done);
    }

    /**
     * Mirrors processPendingAmmoBoxThrows for medical throws, including the 200-tick give-up
     * limit.
     */
    private static void processPendingMedicalBoxThrows(MinecraftServer server) {
        if (pendingMedicalBoxThrows.isEmpty()) {
            return;
        }
        List<UUID> done = new ArrayList<>();
        for (UUID entityId : pendingMedicalBoxThrows) {
            Entity raw = findEntityByUuid(server, entityId);
            if (!(raw instanceof ItemEntity itemEntity) || !itemEntity.m_6084_()) {
                done.add(entityId);
                continue;
            }
            CompoundTag data = itemEntity.getPersistentData();
            if (!data.m_128471_(MEDICAL_BOX_THROW_TAG)) {
                done.add(entityId);
                continue;
            }
            if (!itemEntity.m_20096_() && itemEntity.f_19797_ < 200) {
                continue;
            }
            spawnMedicalBoxFromThrownItem(server, itemEntity);
            done.add(entityId);
        }
        pendingMedicalBoxThrows.removeAll(done);
    }

    /**
     * Turns a landed throw into an ammo box at the item's position and facing, with a full use
     * count, then removes the item. It returns silently if the item is dead, is not in a server
     * level, or lacks the flag or owner tag. In that case the item stays in the world and the
     * caller still drops its pending entry.
     */
    private static void spawnAmmoBoxFromThrownItem(MinecraftServer server, ItemEntity itemEntity) {
        if (itemEntity == null || !itemEntity.m_6084_() || !(itemEntity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag data = itemEntity.getPersistentData();
        if (!data.m_128471_(AMMO_BOX_THROW_TAG) || !data.m_128403_(AMMO_BOX_OWNER_TAG)) {
            return;
        }
        UUID ownerId = data.m_128342_(AMMO_BOX_OWNER_TAG);

        // Runs before spawning so the owner never has two tracked boxes. The old box entity is
        // discarded only if it is currently found and alive.
        removeExistingAmmoBoxOfOwner(server, ownerId);

        AmmoBoxEntity ammoBox = new AmmoBoxEntity(FrontVoiceEntities.AMMO_BOX.get(), level);
        ammoBox.m_6034_(itemEntity.m_20185_(), itemEntity.m_20186_(), itemEntity.m_20189_());
        ammoBox.m_146922_(itemEntity.m_146908_());
        ammoBox.setOwnerUuid(ownerId);
        ammoBox.setUseRemaining(AMMO_BOX_MAX_USE_COUNT);
        // Every new box is given a starting value of 100 through this call.
        ammoBox.m_21153_(100.0F);
        level.m_7967_(ammoBox);

        // Both structures are updated together, because removeTrackedAmmoBox and
        // removeExistingAmmoBoxOfOwner depend on them agreeing.
        activeAmmoBoxIds.add(ammoBox.m_20148_());
        ownerActiveAmmoBoxId.put(ownerId, ammoBox.m_20148_());

        // The voice cue is sent only when the owner is online; an offline owner still gets the
        // box.
        ServerPlayer owner = server.m_6846_().m_11259_(ownerId);
        if (owner != null) {
            FrontVoiceCueEmitter.emitCue(owner, VoiceCue.THROW_AMMO);
        }

        itemEntity.m_146870_();
    }

    /**
     * Works like spawnAmmoBoxFromThrownItem, using the medical tags, maps, use count and
     * THROW_MEDKIT cue.
     */
    private static void spawnMedicalBoxFromThrownItem(MinecraftServer server, ItemEntity itemEntity) {
        if (itemEntity == null || !itemEntity.m_6084_() || !(itemEntity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag data = itemEntity.getPersistentData();
        if (!data.m_128471_(MEDICAL_BOX_THROW_TAG) || !data.m_128403_(MEDICAL_BOX_OWNER_TAG)) {
            return;
        }
        UUID ownerId = data.m_128342_(MEDICAL_BOX_OWNER_TAG);
        removeExistingMedicalBoxOfOwner(server, ownerId);

        MedicalBoxEntity medicalBox = new MedicalBoxEntity(FrontVoiceEntities.MEDICAL_BOX.get(), level);
        medicalBox.m_6034_(itemEntity.m_20185_(), itemEntity.m_20186_(), itemEntity.m_20189_());
        medicalBox.m_146922_(itemEntity.m_146908_());
        medicalBox.setOwnerUuid(ownerId);
        medicalBox.setUseRemaining(MEDICAL_BOX_MAX_USE_COUNT);
        medicalBox.m_21153_(100.0F);
        level.m_7967_(medicalBox);

        activeMedicalBoxIds.add(medicalBox.m_20148_());
        ownerActiveMedicalBoxId.put(ownerId, medicalBox.m_20148_());
        ServerPlayer owner = server.m_6846_().m_11259_(ownerId);
        if (owner != null) {
            FrontVoiceCueEmitter.emitCue(owner, VoiceCue.THROW_MEDKIT);
        }
        itemEntity.m_146870_();
    }

    /**
     * No refill happens here. Ammo is handed out only by an explicit tryUseNearbyAmmoBox call, and
     * this pass only prunes dead or empty boxes.
     */
    private static void pruneAmmoBoxes(MinecraftServer server, long gameTick) {
        if (activeAmmoBoxIds.isEmpty()) {
            return;
        }

        List<UUID> stale = new ArrayList<>();
        for (UUID boxId : activeAmmoBoxIds) {
            // Every lookup scans all server levels through findEntityByUuid.
            Entity raw = findEntityByUuid(server, boxId);
            // A box not found may be in an unloaded chunk, so it stays tracked; the owner's next
            // box replaces the entry.
            if (raw == null) {
                continue;
            }
            // An entity that is found but has the wrong type or is no longer alive is untracked
            // without being touched.
            if (!(raw instanceof AmmoBoxEntity ammoBox) || !ammoBox.m_6084_()) {
                stale.add(boxId);
                continue;
            }
            if (!(ammoBox.m_9236_() instanceof ServerLevel level)) {
                continue;
            }

            // Any tracked box whose count is already zero is discarded, then untracked after the
            // loop.
            if (ammoBox.getUseRemaining() <= 0) {
                ammoBox.m_146870_();
                stale.add(boxId);
                continue;
            }
        }

        // Untracking runs after the loop so activeAmmoBoxIds is not modified while it is being
        // iterated.
        if (!stale.isEmpty()) {
            for (UUID boxId : stale) {
                removeTrackedAmmoBox(boxId, false);
            }
        }
    }

    /**
     * Cooldown is checked first and refuses without refilling or spending a use. A refill that
     * adds nothing also fails, without starting a cooldown or spending a use. Only a positive
     * refill plays the sound, sets the cooldown and spends one use.
     */
    private static boolean tryConsumeAmmoBoxForPlayer(AmmoBoxEntity ammoBox, ServerPlayer player, long gameTick) {
        UUID boxId = ammoBox.m_20148_();
        UUID playerId = player.m_20148_();

        Map<UUID, Long> cooldowns = ammoBoxCooldownUntilByBox.computeIfAbsent(boxId, key -> new HashMap<>());
        long untilTick = cooldowns.getOrDefault(playerId, 0L);
        if (untilTick > gameTick) {
            // Rounds the remaining ticks up to whole seconds, with a minimum of 1. For example, 21
            // ticks left gives (21+19)/20 = 2, and 20 ticks left gives 1.
            long remainingSeconds = Math.max(1L, (untilTick - gameTick + 19L) / 20L);
            player.m_5661_(Component.m_237113_("弹药箱冷却中 (" + remainingSeconds + "秒)")
                    .m_130940_(ChatFormatting.GOLD), true);
            return false;
        }

        int added = SupplyAmmoRefill.refillAllWeaponsFromBox(player);
        if (added <= 0) {
            player.m_5661_(Component.m_237113_("弹药箱使用失败：无可补给武器")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }

        player.m_284548_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvent.m_262824_(AMMO_BAG_PICKUP_SOUND_ID),
                SoundSource.PLAYERS,
                1.0F,
                1.0F);
        // The deadline is in ticks. A configured 30 seconds at tick 1000 gives 1000 + 600 = 1600,
        // and the player can use the box again from tick 1600.
        cooldowns.put(playerId, gameTick + Config.getSupplyAmmoBoxCooldownSeconds() * 20L);

        ammoBox.consumeOneAndGetRemaining();
        player.m_5661_(Component.m_237113_("弹药已得到补给 (+" + added + "发)")
                .m_130940_(ChatFormatting.GREEN), true);

        // An emptied box is discarded and untracked at once, so neither lookup can return it
        // before the next prune.
        if (ammoBox.getUseRemaining() <= 0) {
            ammoBox.m_146870_();
            removeTrackedAmmoBox(boxId, false);
        }
        return true;
    }

    /**
     * Uses the same filters as findNearbyAmmoBox but keeps the strictly nearest box. When two
     * boxes are the same distance away, the first one found wins.
     */
    private static AmmoBoxCandidate resolveBestAmmoBoxCandidate(ServerPlayer player, long gameTick) {
        if (player == null) {
            return null;
        }

        AmmoBoxCandidate bestCandidate = null;
        for (UUID boxId : activeAmmoBoxIds) {
            Entity raw = findEntityByUuid(player.f_8924_, boxId);
            if (!(raw instanceof AmmoBoxEntity ammoBox) || !ammoBox.m_6084_()
                    || ammoBox.getUseRemaining() <= 0 || player.m_9236_() != ammoBox.m_9236_()) {
                continue;
            }
            double sqrDist = player.m_20280_(ammoBox);
            if (sqrDist > 4.25D) {
                continue;
            }
            if (bestCandidate == null || sqrDist < bestCandidate.sqrDistance()) {
                bestCandidate = new AmmoBoxCandidate(ammoBox, sqrDist);
            }
        }

        return bestCandidate;
    }

    /**
     * Each tick, every loaded live medical box heals eligible players around it and spends uses.
     * Ids with no entity found stay tracked; wrong-type or dead entities are untracked; empty
     * boxes are discarded.
     */
    private static void processMedicalBoxAura(MinecraftServer server, long gameTick) {
        if (activeMedicalBoxIds.isEmpty()) {
            return;
        }
        List<UUID> stale = new ArrayList<>();
        for (UUID boxId : activeMedicalBoxIds) {
            Entity raw = findEntityByUuid(server, boxId);
            // A box not found may be in an unloaded chunk, so it stays tracked; the owner's next
            // box replaces the entry.
            if (raw == null) {
                continue;
            }
            if (!(raw instanceof MedicalBoxEntity medicalBox) || !medicalBox.m_6084_()) {
                stale.add(boxId);
                continue;
            }
            if (!(medicalBox.m_9236_() instanceof ServerLevel level)) {
                continue;
            }
            if (medicalBox.getUseRemaining() <= 0) {
                medicalBox.m_146870_();
                stale.add(boxId);
                continue;
            }

            // The box's bounding box, widened by 2 horizontally and 1 vertically, is a coarse
            // search area. The 4.25 squared-distance check below narrows it to about 2.06 blocks
            // from the box's position.
            AABB area = medicalBox.m_20191_().m_82377_(MEDICAL_BOX_RADIUS, 1.0D, MEDICAL_BOX_RADIUS);
            List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, area,
                    target -> target != null && target.m_6084_() && !target.m_5833_());

            for (ServerPlayer player : players) {
                double sqrDist = player.m_20280_(medicalBox);
                if (sqrDist > 4.25D) {
                    continue;
                }
                // A player still on cooldown for this box is skipped without spending a use.
                if (!tryTriggerMedicalBoxForPlayer(medicalBox, player, gameTick)) {
                    continue;
                }
                if (medicalBox.getUseRemaining() <= 0) {
                    medicalBox.m_146870_();
                    stale.add(boxId);
                    // Stops as soon as the last use is spent, so later players in the list get
                    // nothing from this box.
                    break;
                }
            }
        }
        // Untracking waits until iteration over activeMedicalBoxIds has finished.
        if (!stale.isEmpty()) {
            for (UUID boxId : stale) {
                removeTrackedMedicalBox(boxId, false);
            }
        }
    }

    /**
     * Applies the regeneration effect, starts this player's cooldown for this box and spends one
     * use. It returns false silently while on cooldown. Cooldowns are kept per box, so a different
     * box can still heal the same player.
     */
    private static boolean tryTriggerMedicalBoxForPlayer(MedicalBoxEntity medicalBox, ServerPlayer player, long gameTick) {
        UUID boxId = medicalBox.m_20148_();
        UUID playerId = player.m_20148_();
        Map<UUID, Long> cooldowns = medicalBoxCooldownUntilByBox.computeIfAbsent(boxId, key -> new HashMap<>());
        long untilTick = cooldowns.getOrDefault(playerId, 0L);
        if (untilTick > gameTick) {
            return false;
        }

        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19605_,
                MEDICAL_BOX_REGEN_DURATION_TICKS,
                MEDICAL_BOX_REGEN_AMPLIFIER,
                false,
                true,
                true));
        // Configured seconds are multiplied by 20 to get ticks. For example, 10 seconds at tick
        // 500 allows the next heal from this box at tick 700.
        cooldowns.put(playerId, gameTick + Config.getSupplyMedBoxCooldownSeconds() * 20L);
        medicalBox.consumeOneAndGetRemaining();

        player.m_284548_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvent.m_262824_(AMMO_BAG_THROW_SOUND_ID),
                SoundSource.PLAYERS,
                1.0F,
                1.0F);
        player.m_5661_(Component.m_237113_("医疗箱已触发回血")
                .m_130940_(ChatFormatting.GREEN), true);
        return true;
    }

    /**
     * Removes every record of a box: its id, its cooldown map and any owner entry that points to
     * it. The entity itself is left untouched, so callers discard it beforehand where needed.
     */
    private static void removeTrackedAmmoBox(UUID boxId, boolean discardEntity) {
        if (boxId == null) {
            return;
        }
        activeAmmoBoxIds.remove(boxId);
        ammoBoxCooldownUntilByBox.remove(boxId);
        // The owner map is keyed by owner rather than box, so the matching entry is found by
        // scanning its values.
        ownerActiveAmmoBoxId.entrySet().removeIf(entry -> boxId.equals(entry.getValue()));
    }

    /**
     * Clears the same three records for a medical box, in the same way as removeTrackedAmmoBox.
     */
    private static void removeTrackedMedicalBox(UUID boxId, boolean discardEntity) {
        if (boxId == null) {
            return;
        }
        activeMedicalBoxIds.remove(boxId);
        medicalBoxCooldownUntilByBox.remove(boxId);
        ownerActiveMedicalBoxId.entrySet().removeIf(entry -> boxId.equals(entry.getValue()));
    }

    /**
     * Keeps one box per owner. It discards the owner's previous box if that box is found and
     * alive, and untracks it either way, so an unloaded old box is no longer found by the lookups
     * or pruned.
     */
    private static void removeExistingAmmoBoxOfOwner(MinecraftServer server, UUID ownerId) {
        if (ownerId == null) {
            return;
        }
        UUID existingId = ownerActiveAmmoBoxId.get(ownerId);
        if (existingId == null) {
            return;
        }

        Entity raw = findEntityByUuid(server, existingId);
        if (raw instanceof AmmoBoxEntity ammoBox && ammoBox.m_6084_()) {
            ammoBox.m_146870_();
        }
        activeAmmoBoxIds.remove(existingId);
        ammoBoxCooldownUntilByBox.remove(existingId);
        ownerActiveAmmoBoxId.remove(ownerId);
    }

    /**
     * Keeps one medical box per owner in the same way as removeExistingAmmoBoxOfOwner.
     */
    private static void removeExistingMedicalBoxOfOwner(MinecraftServer server, UUID ownerId) {
        if (ownerId == null) {
            return;
        }
        UUID existingId = ownerActiveMedicalBoxId.get(ownerId);
        if (existingId == null) {
            return;
        }
        Entity raw = findEntityByUuid(server, existingId);
        if (raw instanceof MedicalBoxEntity medBox && medBox.m_6084_()) {
            medBox.m_146870_();
        }
        activeMedicalBoxIds.remove(existingId);
        medicalBoxCooldownUntilByBox.remove(existingId);
        ownerActiveMedicalBoxId.remove(ownerId);
    }

    /**
     * Searches every server level for the UUID and returns the first match. It returns null when
     * either argument is null or no level has the entity loaded. Every tracked-id lookup in this
     * class goes through here, so each call costs one lookup per level.
     */
    private static Entity findEntityByUuid(MinecraftServer server, UUID entityId) {
        if (entityId == null || server == null) {
            return null;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(entityId);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Pairs a box with its squared distance so resolveBestAmmoBoxCandidate can compare candidates
     * without measuring again.
     */
    private record AmmoBoxCandidate(AmmoBoxEntity ammoBox, double sqrDistance) {}
}
