// Stand-in for Minecraft's Player: profile, inventory, item cooldowns, abilities, game mode, and the messages a player sees.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import standin.Out;
import standin.Text;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Abilities abilities = new Abilities();
    private GameType gameMode = GameType.SURVIVAL;

    /** The UUID is the profile's. */
    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        if (gameProfile.getId() != null) {
            setUUID(gameProfile.getId());
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22279_, 0.1D);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    // ---- game mode ----

    public GameType getGameMode() {
        return gameMode;
    }

    /** Sets the game mode and the abilities that go with it. */
    public void setGameMode(GameType mode) {
        this.gameMode = mode;
        boolean creative = mode == GameType.CREATIVE;
        boolean spectator = mode == GameType.SPECTATOR;
        abilities.f_35937_ = creative;
        abilities.invulnerable = creative || spectator;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** Creative and spectator players take only damage that bypasses invulnerability. */
    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source)
                || (abilities.invulnerable && !source.m_269533_(DamageTypes.BYPASSES_INVULNERABILITY));
    }

    // ---- hands ----

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // Both hands give the selected slot here; the game gives the offhand item for OFF_HAND.
        return inventory.getSelected();
    }

    // ---- messages ----

    /** sendSystemMessage: a chat line this player sees. */
    public void m_213846_(Component message) {
        // Printed here; the game sends the message to the player's client.
        Out.line("[chat " + gameProfile.getName() + "] " + Text.styled(message));
    }

    /** displayClientMessage: on the action bar, or in chat. */
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            Out.line("[actionbar " + gameProfile.getName() + "] " + Text.styled(message));
        } else {
            m_213846_(message);
        }
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }

    /** A dead player stays in the level until it respawns. */
    @Override
    protected void m_6153_() {
        f_20919_++;
    }
}
