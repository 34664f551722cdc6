// Stand-in host: one session (SESSION.md): the integrated server, its players, the local client, and the action lines that drive them.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public final class Session {
    /** One action line, split into words (words[0] is the verb). */
    @FunctionalInterface
    public interface Action {
        void run(String[] words) throws Exception;
    }

    /** Input the host cannot act on: printed as "[error] <why>", and the session goes on. */
    public static final class Bad extends RuntimeException {
        public Bad(String why) {
            super(why);
        }
    }

    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    public final MinecraftServer server;
    public final Commands commands;
    final List<KeyMapping> keys;
    final Map<ResourceLocation, IGuiOverlay> overlays;
    final Map<EntityType<?>, EntityRenderer<?>> renderers;
    private final String modId;
    private final Path configDir;
    private final Map<String, Action> actions = new HashMap<>();
    private ServerPlayer local;
    /** The line being run, as typed. */
    private String current;

    Session(String modId, MinecraftServer server, Commands commands, List<KeyMapping> keys,
            Map<ResourceLocation, IGuiOverlay> overlays, Map<EntityType<?>, EntityRenderer<?>> renderers, Path configDir) {
        this.modId = modId;
        this.server = server;
        this.commands = commands;
        this.keys = keys;
        this.overlays = overlays;
        this.renderers = renderers;
        this.configDir = configDir;
        on("join", this::join);
        on("leave", this::leave);
        on("respawn", this::respawn);
        on("tp", w -> {
            Entity e = player(w[1]);
            e.moveTo(num(w[2]), num(w[3]), num(w[4]), w.length > 5 ? (float) num(w[5]) : e.m_146908_(),
                    w.length > 6 ? (float) num(w[6]) : e.getXRot());
        });
        on("team", w -> player(w[1]).setTeamName(w[2].equals("none") ? null : w[2]));
        on("mode", w -> {
            GameType mode = GameType.byName(w[2]);
            if (mode == null) {
                throw new Bad("unknown game mode " + w[2]);
            }
            player(w[1]).setGameMode(mode);
        });
        on("fire", w -> entity(w[1]).setRemainingFireTicks(integer(w[2])));
        on("effect", w -> {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(w[2]));
            if (effect == null) {
                throw new Bad("unknown effect " + w[2]);
            }
            if (!(entity(w[1]) instanceof LivingEntity target)) {
                throw new Bad(w[1] + " is not a living entity");
            }
            target.m_7292_(new MobEffectInstance(effect, integer(w[3]), w.length > 4 ? integer(w[4]) : 0));
        });
        on("hurt", this::hurt);
        on("kill", w -> entity(w[1]).kill());
        on("attack", w -> {
            ServerPlayer attacker = player(w[1]);
            attacker.m_21011_(HAND, true);
            // The target is hurt directly with the typed amount after the swing. The game's player
            // attack instead works out damage from attributes, critical hits and enchantments,
            // applies knockback and sweeping, and first posts Forge's AttackEntityEvent; none of
            // that happens here.
            entity(w[2]).m_6469_(attacker.m_9236_().m_269111_().playerAttack(attacker), (float) num(w[3]));
        });
        on("tick", w -> {
            for (int i = w.length > 1 ? integer(w[1]) : 1; i > 0; i--) {
                tick();
            }
        });
        on("status", this::status);
        on("entities", w -> entities());
        on("config", this::config);
        on("suggest", w -> {
            // The partial command keeps its trailing spaces: completion is asked at the very end of the line.
            String partial = current.stripLeading().split("\\s+", 3)[2];
            List<String> found = commands.suggest(CommandSourceStack.forPlayer(player(w[1])), partial);
            Out.line("[suggest " + w[1] + "] " + (found.isEmpty() ? "(none)" : String.join(", ", found)));
        });
        on("give", w -> give(player(w[1]), new ItemStack(item(w[2]), w.length > 3 ? integer(w[3]) : 1)));
        on("select", w -> {
            int slot = integer(w[2]);
            if (slot < 0 || slot > 8) {
                throw new Bad("slot " + slot + " is not a hotbar slot (0-8)");
            }
            player(w[1]).m_150109_().f_35977_ = slot;
        });
        on("use", this::use);
        on("useon", this::useOn);
        on("startuse", w -> player(w[1]).startUsingItem(HAND));
        on("stopuse", w -> player(w[1]).stopUsingItem());
        on("api", this::api);
        ClientActions.register(this);
        PeerActions.register(this);
    }

    /** Adds (or replaces) the action of a verb. */
    public void on(String verb, Action action) {
        actions.put(verb, action);
    }

    /** The action of a verb, or null. */
    public Action action(String verb) {
        return actions.get(verb);
    }

    /** Runs one session line: echoed, then acted on; bad input prints [error] and the session goes on. */
    void run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) {
            return;
        }
        Out.line("> " + text);
        String[] words = text.split("\\s+");
        current = line;
        try {
            if (words[0].endsWith(":")) {
                type(words[0].substring(0, words[0].length() - 1), text.substring(words[0].length()).strip());
            } else {
                Action action = actions.get(words[0]);
                if (action == null) {
                    throw new Bad("unknown action " + words[0]);
                }
                action.run(words);
            }
        } catch (Bad bad) {
            Out.line("[error] " + bad.getMessage());
        } catch (ArrayIndexOutOfBoundsException missing) {
            Out.line("[error] missing arguments for " + words[0]);
        } catch (Exception | LinkageError | AssertionError crash) {
            Throwable cause = crash instanceof InvocationTargetException wrapped ? wrapped.getCause() : crash;
            Out.line("[error] " + words[0] + " crashed: " + cause);
            cause.printStackTrace();
        }
    }

    /** `<p>: text` / `console: /command`: a command typed in chat or at the server console (where all is a command), or chat to every player. */
    private void type(String who, String text) {
        if (who.equals("console")) {
            commands.performPrefixedCommand(CommandSourceStack.forConsole(server), text);
        } else if (text.startsWith("/")) {
            commands.performPrefixedCommand(CommandSourceStack.forPlayer(player(who)), text);
        } else {
            // Chat goes straight to every player as a literal "<name> text" line. Unlike Forge, no
            // ServerChatEvent is posted, so chat listeners never see or change it.
            broadcast(Component.m_237113_("<" + player(who).m_36316_().getName() + "> " + text));
        }
    }

    private void broadcast(Component message) {
        server.m_6846_().m_11314_().forEach(p -> p.m_213846_(message));
    }

    private static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    /** One game tick: the server's, then the local client's. */
    public void tick() {
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tick();
        for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) {
            // Both player tick events are posted back to back after server.tick(), once for each
            // player, with nothing run between them. Forge instead posts START before and END
            // after each player's own tick, so a handler here cannot observe changes made during
            // that player's tick.
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Minecraft.m_91087_().m_91106_().tick();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // ---- lookups and parsing (also for PeerActions) ----

    public ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().getPlayerByName(name);
        if (p == null) {
            throw new Bad("unknown player " + name);
        }
        return p;
    }

    /** A player's name or #<entity id>. */
    public Entity entity(String ref) {
        if (!ref.startsWith("#")) {
            return player(ref);
        }
        Entity e = server.getLevel().m_6815_(integer(ref.substring(1)));
        if (e == null) {
            throw new Bad("no entity " + ref);
        }
        return e;
    }

    /** The local client's player on the server, or null before anyone joined. */
    public ServerPlayer local() {
        return local;
    }

    public static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Bad("not a number: " + text);
        }
    }

    public static int integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Bad("not a whole number: " + text);
        }
    }

    public static Item item(String text) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(text));
        if (item == null) {
            throw new Bad("unknown item " + text);
        }
        return item;
    }

    /** Puts the stack into the player's inventory (first onto like stacks, then into free slots). */
    public void give(ServerPlayer p, ItemStack stack) {
        if (!p.m_150109_().add(stack)) {
            throw new Bad(p.m_36316_().getName() + "'s inventory is full");
        }
    }

    private static String stack(ItemStack stack) {
        return stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    // ---- world and players ----

    private void join(String[] w) {
        String name = w[1];
        if (server.m_6846_().getPlayerByName(name) != null) {
            throw new Bad(name + " is already in the game");
        }
        boolean op = w.length > 2 && w[2].equals("op");
        int at = op ? 3 : 2;
        if (w.length != at && w.length != at + 3) {
            throw new Bad("join <p> [op] [<x> <y> <z>]");
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, server.getLevel(), new GameProfile(uuid, name));
        // Without coordinates, the player is placed at 0, 64, 0. The game instead places a joining
        // player around the level's spawn point.
        p.moveTo(w.length > at ? num(w[at]) : 0, w.length > at ? num(w[at + 1]) : 64, w.length > at ? num(w[at + 2]) : 0, 0, 0);
        p.setPermissionLevel(op ? 4 : 0);
        if (local == null) {
            local = p;
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91073_ = new ClientLevel(server.getLevel());
            mc.f_91074_ = new LocalPlayer(mc.f_91073_, p);
        }
        server.m_6846_().placeNewPlayer(p);
        broadcast(Component.m_237113_(name + " joined the game").m_130940_(ChatFormatting.YELLOW));
        post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void leave(String[] w) {
        ServerPlayer p = player(w[1]);
        post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.m_6846_().remove(p);
        if (p == local) {
            local = null;
            Minecraft.m_91087_().f_91074_ = null;
            Minecraft.m_91087_().f_91073_ = null;
        }
        broadcast(Component.m_237113_(w[1] + " left the game").m_130940_(ChatFormatting.YELLOW));
    }

    private void respawn(String[] w) {
        ServerPlayer p = player(w[1]);
        if (!p.isDeadOrDying()) {
            throw new Bad(w[1] + " is not dead");
        }
        // The same ServerPlayer object is kept and moved to 0, 64, 0. The game's respawn replaces
        // the player with a new ServerPlayer object at the bed or world spawn, so references held
        // from before the death stay valid here.
        p.respawn();
        p.moveTo(0, 64, 0, 0, 0);
        post(new PlayerEvent.PlayerRespawnEvent(p, false));
    }

    private void hurt(String[] w) {
        Entity target = entity(w[1]);
        String usage = "hurt <e> <amount> generic|explosion|fire [by <p>]";
        Entity by = w.length == 6 && w[4].equals("by") ? player(w[5]) : null;
        if (w.length != 4 && by == null) {
            throw new Bad(usage);
        }
        DamageSources sources = target.m_9236_().m_269111_();
        DamageSource source = switch (w[3]) {
            case "generic" -> by == null ? sources.m_269264_() : new DamageSource(DamageTypes.GENERIC, by);
            case "explosion" -> sources.m_269093_(by, by);
            case "fire" -> by == null ? sources.onFire() : new DamageSource(DamageTypes.ON_FIRE, by);
            default -> throw new Bad(usage);
        };
        target.m_6469_(source, (float) num(w[2]));
    }

    private void status(String[] w) {
        ServerPlayer p = player(w[1]);
        List<String> effects = new ArrayList<>();
        p.getActiveEffects().forEach(e -> effects.add(ForgeRegistries.MOB_EFFECTS.getKey(e.getEffect()) + " "
                + e.getDuration() + "t" + (e.getAmplifier() > 0 ? " x" + (e.getAmplifier() + 1) : "")));
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < p.m_150109_().f_35974_.size(); slot++) {
            if (!p.m_150109_().getItem(slot).m_41619_()) {
                items.add(slot + ": " + stack(p.m_150109_().getItem(slot)));
            }
        }
        List<String> cooldowns = new ArrayList<>();
        p.m_36335_().getRemaining().forEach((item, ticks) -> cooldowns.add(ForgeRegistries.ITEMS.getKey(item) + " " + ticks + "t"));
        Out.line(String.format(Locale.ROOT, "[status %s] health %.1f/%.1f absorption %.1f mode %s team %s fire %d effects %s"
                + " slot %d inventory %s cooldowns %s", w[1], p.m_21223_(), p.m_21233_(), p.m_6103_(),
                p.getGameMode().getName(), p.getTeamName() == null ? "none" : p.getTeamName(), p.getRemainingFireTicks(),
                effects, p.m_150109_().f_35977_, items, cooldowns));
    }

    private void entities() {
        List<Entity> all = server.getLevel().getAllEntities();
        if (all.isEmpty()) {
            Out.line("[entity] none");
        }
        for (Entity e : all) {
            StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "[entity] #%d %s%s at %.2f %.2f %.2f",
                    e.m_19879_(), e.getType().getRegistryId(), e instanceof ServerPlayer p ? " " + p.m_36316_().getName() : "",
                    e.m_20185_(), e.m_20186_(), e.m_20189_()));
            if (e instanceof LivingEntity living) {
                line.append(String.format(Locale.ROOT, " health %.1f", living.m_21223_()));
            }
            if (e instanceof ItemEntity item) {
                line.append(" item ").append(stack(item.getItem()));
            }
            Object owner = property(e, "getOwnerUuid");
            if (owner != null) {
                ServerPlayer p = server.m_6846_().m_11259_((UUID) owner);
                line.append(" owner ").append(p == null ? owner : p.m_36316_().getName());
            }
            Object uses = property(e, "getUseRemaining");
            if (uses != null) {
                line.append(" uses ").append(uses);
            }
            Out.line(line.append(" age ").append(e.f_19797_).toString());
        }
    }

    /** A getter some entity classes have (the supply boxes' owner and uses), or null. */
    private static Object property(Object target, String getter) {
        try {
            return target.getClass().getMethod(getter).invoke(target);
        } catch (ReflectiveOperationException absent) {
            return null;
        }
    }

    /** `config common|client <key> <value>`: edits the mod's TOML file on disk, as a player would in an editor. */
    private void config(String[] w) {
        ModConfig.Type type = w[1].equals("common") ? ModConfig.Type.COMMON : w[1].equals("client") ? ModConfig.Type.CLIENT : null;
        ModConfig config = type == null ? null : ConfigTracker.INSTANCE.configSets().get(type).stream()
                .filter(c -> c.getModId().equals(modId)).findFirst().orElse(null);
        if (config == null) {
            throw new Bad("config common|client <key> <value>");
        }
        Path path = configDir.resolve(config.getFileName());
        String text = String.join(" ", List.of(w).subList(3, Math.max(3, w.length)));
        try (CommentedFileConfig file = CommentedFileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().build()) {
            file.load();
            Object old = file.get(w[2]);
            if (old == null || old instanceof com.electronwill.nightconfig.core.Config) {
                throw new Bad("no setting " + w[2] + " in " + path);
            }
            if (old instanceof Boolean && !text.matches("true|false")) {
                throw new Bad("not true or false: " + text);
            }
            Object value = old instanceof Boolean ? Boolean.valueOf(text) : old instanceof Integer ? integer(text)
                    : old instanceof Double ? num(text) : text;
            file.set(w[2], value);
            file.save();
            Out.line("[config] " + path + ": " + w[2] + " = " + value);
        }
    }

    // ---- items ----

    /** Right click in the air with the held item, as the server runs it. */
    private void use(String[] w) {
        ServerPlayer p = player(w[1]);
        ItemStack stack = p.m_21120_(HAND);
        if (p.m_5833_() || stack.m_41619_() || p.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }
        // No Forge RightClickItem event is posted before the item's use, unlike the server's item
        // use. The creative-mode restore of the stack count is also skipped, so a creative
        // player's held stack can shrink here.
        ItemStack result = stack.m_41720_().m_7203_(p.m_9236_(), p, HAND).getObject();
        if (result != stack || result.m_41619_()) {
            p.m_150109_().setItem(p.m_150109_().f_35977_, result.m_41619_() ? ItemStack.f_41583_ : result);
        }
    }

    /**
     * Right click on another entity within reach with the held item. The local player's client runs the
     * interaction first; when its result does not claim the click, the client goes on to use the item in the
     * air, as the game does.
     */
    private void useOn(String[] w) {
        ServerPlayer p = player(w[1]);
        Entity target = entity(w[2]);
        if (target == p || p.m_20280_(target) > 36.0D) {
            throw new Bad(w[2] + " is not within " + w[1] + "'s reach");
        }
        ItemStack stack = p.m_21120_(HAND);
        if (p.m_5833_() || stack.m_41619_() || !(target instanceof LivingEntity living)) {
            return;
        }
        boolean claimed = p == local
                && stack.m_41720_().m_6880_(stack, Minecraft.m_91087_().f_91074_, living, HAND).consumesAction();
        // Only the item's interaction with a living entity runs. The game first posts Forge's
        // EntityInteract event and lets the target's own interact claim the click before the item
        // is tried.
        if (stack.m_41720_().m_6880_(stack, p, living, HAND).consumesAction() && stack.m_41619_()) {
            p.m_150109_().setItem(p.m_150109_().f_35977_, ItemStack.f_41583_);
        }
        if (p == local && !claimed) {
            use(w);
        }
    }

    // ---- another mod calling the API ----

    /** `api <method> <args>`: a static FrontVoiceApi method; players by name, a position as three numbers. */
    private void api(String[] w) throws Exception {
        for (Method m : Class.forName("org.solrovex.gd656frontvoice.api.FrontVoiceApi").getMethods()) {
            if (!m.getName().equals(w[1]) || !Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object[] args = new Object[m.getParameterCount()];
            int at = 2;
            for (int i = 0; i < args.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                if (type == Vec3.class) {
                    args[i] = new Vec3(num(w[at]), num(w[at + 1]), num(w[at + 2]));
                    at += 3;
                } else {
                    String word = w[at++];
                    args[i] = type == ServerPlayer.class ? player(word) : type == float.class ? (float) num(word)
                            : type == double.class ? num(word) : type == int.class ? integer(word) : word;
                }
            }
            if (at != w.length) {
                throw new Bad("too many arguments for " + w[1]);
            }
            Out.line("[api] " + m.invoke(null, args));
            return;
        }
        throw new Bad("no API method " + w[1]);
    }
}
