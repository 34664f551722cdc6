// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the server console), where, with what permission, and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import standin.Out;
import standin.Text;

import java.util.function.Supplier;

public class CommandSourceStack {
    private static final int CONSOLE_PERMISSION_LEVEL = 4;
    private static final int ADMIN_PERMISSION_LEVEL = 2;

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final Vec3 position;
    private final int permissionLevel;
    private final String textName;

    private CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, Vec3 position,
            int permissionLevel, String textName) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    /** Host hook: a player typing in chat, at the player's position and permission level. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return new CommandSourceStack(player.m_20194_(), player.m_284548_(), player, player.m_20182_(),
                player.getPermissionLevel(), player.m_36316_().getName());
    }

    /** Host hook: the server console, permission level 4, at the world origin on the ground. */
    public static CommandSourceStack forConsole(MinecraftServer server) {
        return new CommandSourceStack(server, server.getLevel(), null, new Vec3(0.0D, 64.0D, 0.0D),
                CONSOLE_PERMISSION_LEVEL, "Server");
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException: the console is not a player. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    /**
     * sendSuccess: the feedback goes to the source; with broadcast, operators other than the
     * source see it grey as "[name: text]", and the console too when a player ran it.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        send(text);
        if (!broadcast) {
            return;
        }
        // No game rule is checked here, unlike the game, which also sets the admin copy italic as
        // well as grey.
        String adminText = "[" + textName + ": " + text.getString() + "]";
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player != entity && player.getPermissionLevel() >= ADMIN_PERMISSION_LEVEL) {
                Out.line("[chat " + player.m_36316_().getName() + "] "
                        + Text.styled(Component.m_237113_(adminText).m_130940_(ChatFormatting.GRAY)));
            }
        }
        if (entity != null) {
            Out.line("[console] " + adminText);
        }
    }

    /** sendFailure: shown in red to a player. */
    public void m_81352_(Component message) {
        send(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void send(Component text) {
        if (entity instanceof ServerPlayer player) {
            Out.line("[chat " + player.m_36316_().getName() + "] " + Text.styled(text));
        } else if (entity == null) {
            Out.line("[console] " + text.getString());
        }
    }
}
