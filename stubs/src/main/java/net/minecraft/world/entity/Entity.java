// Stand-in for Minecraft's Entity: id, UUID, position, motion, rotation, bounding box, level, fire, team, synched data, removal.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** Seeded so that a session prints the same UUIDs every run. */
    private static final Random UUID_RANDOM = new Random(656L);

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = newUuid();
    private Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private boolean onGround;
    private int remainingFireTicks;
    private String teamName;
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    public float fallDistance;

    /** noPhysics: no gravity and no ground collision */
    public boolean f_19794_;
    /** blocksBuilding */
    public boolean f_19850_;
    /** tickCount: ticks this entity has lived */
    public int f_19797_;
    /** entityData */
    protected final SynchedEntityData f_19804_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    private static synchronized UUID newUuid() {
        long most = (UUID_RANDOM.nextLong() & ~0xF000L) | 0x4000L;
        long least = (UUID_RANDOM.nextLong() & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L;
        return new UUID(most, least);
    }

    /** defineSynchedData: subclasses define their synched fields here. */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    public void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    public void m_7380_(CompoundTag tag) {
    }

    /** Forge's persistent data: a tag other code may store anything in. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getServer: null on the client side */
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** getName: the entity type's translated name; players override. */
    public Component m_7755_() {
        // There are no custom names here; Minecraft prefers one when it is set.
        return Component.m_237115_(type.getDescriptionId());
    }

    // ---- position, motion, rotation ----

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + getEyeHeight();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** setPos: also moves the bounding box */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float half = type.getWidth() / 2.0F;
        this.bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    /** Moves to a position with a rotation (teleport). */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        setXRot(xRot);
        // Minecraft's moveTo leaves onGround alone, while here it is set from the height.
        this.onGround = y <= Level.GROUND_Y;
        this.fallDistance = 0.0F;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** getYRot: yaw in degrees, 0 = south (+z) */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** getLookAngle: unit vector from yaw and pitch */
    public Vec3 m_20154_() {
        double pitch = xRot * (Math.PI / 180.0D);
        double yaw = -yRot * (Math.PI / 180.0D);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** distanceToSqr to a point */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr to another entity's position */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /**
     * Moves by the motion: with physics, gravity is added first, the entity stops on the ground
     * (y = 64), loses its motion there and may take fall damage.
     */
    protected void applyMotion(double gravity, double drag) {
        if (f_19794_) {
            m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
            return;
        }
        if (onGround && deltaMovement.m_82556_() == 0.0D) {
            return;
        }
        Vec3 motion = deltaMovement.m_82549_(new Vec3(0.0D, -gravity, 0.0D));
        double newY = y + motion.f_82480_;
        // Only the flat ground at Level.GROUND_Y stops a fall here; Minecraft collides with
        // blocks.
        if (newY <= Level.GROUND_Y && y >= Level.GROUND_Y - 1.0E-6D) {
            double dy = Level.GROUND_Y - y;
            m_6034_(x + motion.f_82479_, Level.GROUND_Y, z + motion.f_82481_);
            onGround = true;
            deltaMovement = Vec3.f_82478_;
            m_7840_(dy, true, BlockState.STONE, BlockPos.m_274561_(x, y - 1.0D, z));
            return;
        }
        m_6034_(x + motion.f_82479_, newY, z + motion.f_82481_);
        onGround = false;
        deltaMovement = motion.m_82490_(drag);
        m_7840_(motion.f_82480_, false, BlockState.AIR, BlockPos.m_274561_(x, y, z));
    }

    // ---- ticking ----

    /** tick: the base tick (age, fire); subclasses extend it. */
    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                // One point of fire damage a second, as the game does.
                if (remainingFireTicks % 20 == 0 && level != null) {
                    m_6469_(level.m_269111_().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
    }

    // ---- fire ----

    public boolean fireImmune() {
        return false;
    }

    /** isOnFire */
    public boolean m_6060_() {
        return !fireImmune() && remainingFireTicks > 0;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        // This clamps at 0; Minecraft stores a negative value as given.
        this.remainingFireTicks = Math.max(0, ticks);
    }

    // ---- damage ----

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** isInvulnerableTo: removed entities are. */
    public boolean m_6673_(DamageSource source) {
        // Only removal counts here; Minecraft also honours the invulnerable flag.
        return m_213877_();
    }

    /** kill: removes a plain entity; living entities die. */
    public void kill() {
        m_142687_(RemovalReason.KILLED);
    }

    /** checkFallDamage: called after each move; adds up the fall and applies it on landing. */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0.0F && level != null) {
                m_142535_(fallDistance, 1.0F, level.m_269111_().fall());
            }
            fallDistance = 0.0F;
        } else if (dy < 0.0D) {
            fallDistance -= (float) dy;
        }
    }

    /** causeFallDamage: none for plain entities. */
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    // ---- collision and pushing (no entity pushes another here; subclasses may say they cannot be pushed) ----

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** canCollideWith */
    public boolean m_7337_(Entity other) {
        // This is always false, and both push methods below do nothing; Minecraft checks the other
        // entity and moves on a push.
        return false;
    }

    /** push by another entity */
    public void m_7334_(Entity entity) {
    }

    /** push */
    public void m_5997_(double dx, double dy, double dz) {
    }

    /** isInWall: the eyes are inside the solid ground (below y = 64). */
    public boolean m_5830_() {
        return !f_19794_ && m_20188_() < Level.GROUND_Y;
    }

    // ---- team ----

    /** The vanilla team's name, or null. */
    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /** isAlliedTo: both on the same team. */
    public boolean m_7307_(Entity other) {
        return other != null && teamName != null && teamName.equals(other.teamName);
    }

    // ---- life and removal ----

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove: the level drops the entity at its next tick. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Undoes a removal (a respawning player). */
    protected void unsetRemoved() {
        removalReason = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + "#" + id + String.format(java.util.Locale.ROOT,
                " %.2f, %.2f, %.2f]", x, y, z);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }
}
