/*
 * Holds this mod's Forge settings in two specs: a common one for server audio, logging, quick chat
 * rules and supply box amounts and cooldowns, and a client one for playback, voice pack routing,
 * debug output and quick wheel text. Each setting is declared once on a builder and mirrored into
 * a volatile static field that starts at the setting's default. register hands both built specs to
 * Forge, and onLoad copies values from whichever spec an event carries into those mirrors. Other
 * code reads only the static getters, which never touch the spec, so they answer with defaults
 * until the matching file has loaded.
 */
package org.solrovex.gd656frontvoice;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.solrovex.gd656frontvoice.common.audio.CampType;

/**
 * Subscribes on the mod event bus, where Forge posts this mod's config events, so onLoad is
 * registered without a manual subscribe call.
 */
@Mod.EventBusSubscriber(modid = "gd656frontvoice", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Config {
    /**
     * Each builder collects the settings chained off it in declaration order; the builder a value
     * is defined on decides which file and which branch of onLoad own it.
     */
    private static final ForgeConfigSpec.Builder COMMON_BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Forge loads a CLIENT config only on the physical client, so on a dedicated server every
     * setting from this builder keeps its default.
     */
    private static final ForgeConfigSpec.Builder CLIENT_BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The builder splits dotted paths into a table and a key, so this becomes serverEnabled under
     * an audio section of the common file.
     */
    public static final ForgeConfigSpec.BooleanValue SERVER_AUDIO_ENABLED = COMMON_BUILDER
            .comment("Master server switch for broadcasting audio cues.")
            .define("audio.serverEnabled", true);

    /**
     * Ranged values from the file are checked against their bounds, and Forge corrects a value
     * outside 0 to 4 instead of passing it on.
     */
    public static final ForgeConfigSpec.DoubleValue SERVER_MASTER_VOLUME = COMMON_BUILDER
            .comment("Master gain multiplier applied to all server broadcasts.")
            .defineInRange("audio.serverMasterVolume", 1.0D, 0.0D, 4.0D);

    /**
     * Logging switches on the common builder apply on a dedicated server as well as on a client.
     */
    private static final ForgeConfigSpec.BooleanValue COMMON_DEBUG_LOGGING = COMMON_BUILDER
            .comment("Whether common-side debug logs should be printed.")
            .define("debug.enableCommonLogging", false);

    private static final ForgeConfigSpec.BooleanValue LOG_MANIFEST_SUMMARY = COMMON_BUILDER
            .comment("Whether to log imported audio manifest summary during startup.")
            .define("debug.logManifestSummary", true);

    /**
     * Stored as a double, so fractional cooldowns such as 1.5 seconds can be configured.
     */
    private static final ForgeConfigSpec.DoubleValue CHAT_COOLDOWN_SECONDS = COMMON_BUILDER
            .comment("Cooldown in seconds between quick message sends via the radial HUD. Set to 0 to disable.")
            .defineInRange("hud.chatCooldownSeconds", 3.0D, 0.0D, 60.0D);

    /**
     * These two HUD switches sit on the common builder, so the common file and the common branch
     * of onLoad own them, even though their mirrors are listed with the client fields further
     * down.
     */
    private static final ForgeConfigSpec.BooleanValue HUD_ALLOW_CUSTOM_MESSAGES = COMMON_BUILDER
            .comment("Whether to allow players to use custom quick wheel messages. When disabled, custom extension slots appear dark gray on the client.")
            .define("hud.allowCustomMessages", true);

    private static final ForgeConfigSpec.BooleanValue HUD_ENABLE_QUICK_CHAT = COMMON_BUILDER
            .comment("Master switch for the quick chat radial HUD. When disabled, all slot labels appear dark gray and cannot be clicked.")
            .define("hud.enableQuickChat", true);

    /**
     * Ammo Box refill amounts per weapon class; each one is bounded 0 to 1000, and 0 is accepted.
     */
    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_PISTOL = COMMON_BUILDER
            .comment("Ammo Box refill amount for pistol-type TACZ weapons.")
            .defineInRange("supply.ammoBoxPistolRefill", 60, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_SMG = COMMON_BUILDER
            .comment("Ammo Box refill amount for SMG-type TACZ weapons.")
            .defineInRange("supply.ammoBoxSmgRefill", 120, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_RIFLE = COMMON_BUILDER
            .comment("Ammo Box refill amount for rifle-type TACZ weapons.")
            .defineInRange("supply.ammoBoxRifleRefill", 90, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_SHOTGUN = COMMON_BUILDER
            .comment("Ammo Box refill amount for shotgun-type TACZ weapons.")
            .defineInRange("supply.ammoBoxShotgunRefill", 30, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_SNIPER = COMMON_BUILDER
            .comment("Ammo Box refill amount for sniper-type TACZ weapons.")
            .defineInRange("supply.ammoBoxSniperRefill", 30, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_MG = COMMON_BUILDER
            .comment("Ammo Box refill amount for machine-gun-type TACZ weapons.")
            .defineInRange("supply.ammoBoxMgRefill", 150, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_RPG = COMMON_BUILDER
            .comment("Ammo Box refill amount for RPG-type TACZ weapons.")
            .defineInRange("supply.ammoBoxRpgRefill", 4, 0, 1000);

    /**
     * Ammo Bag amounts follow the same classes with their own defaults, e.g. 50 for a pistol where
     * the Ammo Box gives 60.
     */
    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_PISTOL = COMMON_BUILDER
            .comment("Ammo Bag refill amount for pistol-type TACZ weapons.")
            .defineInRange("supply.ammoBagPistolRefill", 50, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_SMG = COMMON_BUILDER
            .comment("Ammo Bag refill amount for SMG-type TACZ weapons.")
            .defineInRange("supply.ammoBagSmgRefill", 50, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_RIFLE = COMMON_BUILDER
            .comment("Ammo Bag refill amount for rifle-type TACZ weapons.")
            .defineInRange("supply.ammoBagRifleRefill", 50, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_SHOTGUN = COMMON_BUILDER
            .comment("Ammo Bag refill amount for shotgun-type TACZ weapons.")
            .defineInRange("supply.ammoBagShotgunRefill", 20, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_SNIPER = COMMON_BUILDER
            .comment("Ammo Bag refill amount for sniper-type TACZ weapons.")
            .defineInRange("supply.ammoBagSniperRefill", 20, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_MG = COMMON_BUILDER
            .comment("Ammo Bag refill amount for machine-gun-type TACZ weapons.")
            .defineInRange("supply.ammoBagMgRefill", 50, 0, 1000);

    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BAG_RPG = COMMON_BUILDER
            .comment("Ammo Bag refill amount for RPG-type TACZ weapons.")
            .defineInRange("supply.ammoBagRpgRefill", 1, 0, 1000);

    /**
     * The lower bound of 1 keeps this per-use weapon limit from being configured as zero.
     */
    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_MAX_WEAPONS = COMMON_BUILDER
            .comment("Maximum number of different weapons that an Ammo Box will refill per use.")
            .defineInRange("supply.ammoBoxMaxWeapons", 3, 1, 10);

    /**
     * Both box cooldowns have a floor of 1 second, unlike the chat cooldown, which accepts 0.
     */
    private static final ForgeConfigSpec.IntValue SUPPLY_AMMO_BOX_COOLDOWN = COMMON_BUILDER
            .comment("Cooldown in seconds for using an Ammo Box (per player per box).")
            .defineInRange("supply.ammoBoxCooldownSeconds", 30, 1, 300);

    private static final ForgeConfigSpec.IntValue SUPPLY_MED_BOX_COOLDOWN = COMMON_BUILDER
            .comment("Cooldown in seconds for using a Medical Box (per player per box).")
            .defineInRange("supply.medBoxCooldownSeconds", 30, 1, 300);

    private static final ForgeConfigSpec.BooleanValue CLIENT_AUDIO_ENABLED = CLIENT_BUILDER
            .comment("Master client switch for this mod's audio playback.")
            .define("audio.enabled", true);

    /**
     * Enum settings accept only CampType constant names; the defaults are CN for friendly players
     * and US for enemy players.
     */
    private static final ForgeConfigSpec.EnumValue<CampType> CLIENT_FRIENDLY_VOICE_PACK = CLIENT_BUILDER
            .comment("Voice pack used for friendly players (if Conquest is not installed).")
            .defineEnum("audio.friendlyVoicePack", CampType.CN);

    private static final ForgeConfigSpec.EnumValue<CampType> CLIENT_ENEMY_VOICE_PACK = CLIENT_BUILDER
            .comment("Voice pack used for enemy players (if Conquest is not installed).")
            .defineEnum("audio.enemyVoicePack", CampType.US);

    private static final ForgeConfigSpec.BooleanValue CLIENT_FALLBACK_TP_FOR_LOCAL = CLIENT_BUILDER
            .comment("Whether to play third-person sounds for local player when first-person sound is missing.")
            .define("audio.fallbackThirdPersonForLocal", true);

    private static final ForgeConfigSpec.BooleanValue CLIENT_DETECT_ENEMY_BY_VANILLA_TEAM = CLIENT_BUILDER
            .comment("Detect enemy players using vanilla team (isAlliedTo) for voice pack routing, without needing the Conquest mod.")
            .define("audio.detectEnemyByVanillaTeam", true);

    private static final ForgeConfigSpec.BooleanValue CLIENT_IGNORE_CONQUEST_CAMP = CLIENT_BUILDER
            .comment("Ignore the camp/language forced by Conquest and use the friendly/enemy voice pack configs instead.")
            .define("audio.ignoreConquestCamp", false);

    private static final ForgeConfigSpec.DoubleValue CLIENT_MASTER_VOLUME = CLIENT_BUILDER
            .comment("Master gain multiplier applied to all playback requests.")
            .defineInRange("audio.masterVolume", 1.0D, 0.0D, 4.0D);

    private static final ForgeConfigSpec.DoubleValue CLIENT_FIRST_PERSON_VOLUME = CLIENT_BUILDER
            .comment("Additional gain multiplier for local first-person sounds.")
            .defineInRange("audio.firstPersonVolume", 1.0D, 0.0D, 4.0D);

    private static final ForgeConfigSpec.DoubleValue CLIENT_THIRD_PERSON_VOLUME = CLIENT_BUILDER
            .comment("Additional gain multiplier for positional third-person sounds.")
            .defineInRange("audio.thirdPersonVolume", 1.0D, 0.0D, 4.0D);

    /**
     * The three caps below are counts with a floor of 1, so none of them can be configured as
     * zero.
     */
    private static final ForgeConfigSpec.IntValue CLIENT_MAX_SINGLE_TP_SOUND = CLIENT_BUILDER
            .comment("Max simultaneous playing instances of a single third-person sound type.")
            .defineInRange("audio.maxSimultaneousSingleTpSound", 2, 1, 16);

    private static final ForgeConfigSpec.IntValue CLIENT_MAX_TP_PLAYERS_FRIENDLY = CLIENT_BUILDER
            .comment("Max simultaneous friendly players that can emit third-person sounds. Prioritized by distance.")
            .defineInRange("audio.maxSimultaneousTpPlayersFriendly", 3, 1, 32);

    private static final ForgeConfigSpec.IntValue CLIENT_MAX_TP_PLAYERS_ENEMY = CLIENT_BUILDER
            .comment("Max simultaneous enemy players that can emit third-person sounds. Prioritized by distance.")
            .defineInRange("audio.maxSimultaneousTpPlayersEnemy", 3, 1, 32);

    /**
     * Bounded between 1 and 256 with a default of 48.
     */
    private static final ForgeConfigSpec.DoubleValue CLIENT_MAX_DISTANCE = CLIENT_BUILDER
            .comment("Maximum third-person attenuation distance used by the base player.")
            .defineInRange("audio.maxThirdPersonDistance", 48.0D, 1.0D, 256.0D);

    private static final ForgeConfigSpec.BooleanValue CLIENT_DEBUG_LOGGING = CLIENT_BUILDER
            .comment("Whether client debug logs should be printed to logger.")
            .define("debug.enableClientLogging", false);

    /**
     * Chat mirroring has its own switch, separate from logger output, and both default to off.
     */
    private static final ForgeConfigSpec.BooleanValue CLIENT_DEBUG_CHAT = CLIENT_BUILDER
            .comment("Whether client debug output should also be mirrored to in-game chat.")
            .define("debug.enableClientChat", false);

    /**
     * The upper bound of 7 matches the seven slot entries defined below, so the configured count
     * never exceeds the number of defined slots.
     */
    private static final ForgeConfigSpec.IntValue QUICK_WHEEL_EXTENSION_COUNT = CLIENT_BUILDER
            .comment("Number of custom extension slots for the quick message wheel. Range: 0 ~ 7.")
            .defineInRange("quickWheel.extensionCount", 0, 0, 7);

    /**
     * Java cannot create a generic array, so a raw ConfigValue array is allocated and the
     * unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static final ForgeConfigSpec.ConfigValue<String>[] QUICK_WHEEL_EXTENSION_SLOTS = new ForgeConfigSpec.ConfigValue[7];

    static {
        // Runs before the two build calls because static initialisers execute in textual order; a
        // slot defined after build would not be part of the client spec. Keys count from 1, so i =
        // 0 gives quickWheel.extensionSlot1 and i = 6 gives quickWheel.extensionSlot7, each
        // defaulting to empty text.
        for (int i = 0; i < 7; i++) {
            QUICK_WHEEL_EXTENSION_SLOTS[i] = CLIENT_BUILDER
                    .comment("Custom text for quick wheel extension slot " + (i + 1) + ".")
                    .define("quickWheel.extensionSlot" + (i + 1), "");
        }
    }

    /**
     * Building fixes each spec, so every define on a builder, including the slot loop in the
     * static block, has to come before this point.
     */
    static final ForgeConfigSpec COMMON_SPEC = COMMON_BUILDER.build();
    static final ForgeConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

    /**
     * Mirrors start at each setting's default so the getters give a usable answer before Forge has
     * loaded a file. volatile makes a value written by onLoad visible to other threads, but onLoad
     * writes the fields one at a time, so a reader during a reload may see a mix of old and new
     * values.
     */
    private static volatile boolean serverAudioEnabled = SERVER_AUDIO_ENABLED.getDefault();
    private static volatile double serverMasterVolume = SERVER_MASTER_VOLUME.getDefault();
    private static volatile boolean commonDebugLoggingEnabled = COMMON_DEBUG_LOGGING.getDefault();
    private static volatile boolean logManifestSummary = LOG_MANIFEST_SUMMARY.getDefault();
    private static volatile double chatCooldownSeconds = CHAT_COOLDOWN_SECONDS.getDefault();

    /**
     * Only the client branch of onLoad refreshes these fields; where that branch never runs, they
     * keep the defaults assigned here.
     */
    private static volatile boolean clientAudioEnabled = CLIENT_AUDIO_ENABLED.getDefault();
    private static volatile CampType clientFriendlyVoicePack = CLIENT_FRIENDLY_VOICE_PACK.getDefault();
    private static volatile CampType clientEnemyVoicePack = CLIENT_ENEMY_VOICE_PACK.getDefault();
    private static volatile boolean clientFallbackThirdPersonForLocal = CLIENT_FALLBACK_TP_FOR_LOCAL.getDefault();
    private static volatile boolean clientDetectEnemyByVanillaTeam = CLIENT_DETECT_ENEMY_BY_VANILLA_TEAM.getDefault();
    private static volatile boolean clientIgnoreConquestCamp = CLIENT_IGNORE_CONQUEST_CAMP.getDefault();
    private static volatile double clientMasterVolume = CLIENT_MASTER_VOLUME.getDefault();
    private static volatile double clientFirstPersonVolume = CLIENT_FIRST_PERSON_VOLUME.getDefault();
    private static volatile double clientThirdPersonVolume = CLIENT_THIRD_PERSON_VOLUME.getDefault();
    private static volatile int clientMaxSimultaneousSingleTpSound = CLIENT_MAX_SINGLE_TP_SOUND.getDefault();
    private static volatile int clientMaxSimultaneousTpPlayersFriendly = CLIENT_MAX_TP_PLAYERS_FRIENDLY.getDefault();
    private static volatile int clientMaxSimultaneousTpPlayersEnemy = CLIENT_MAX_TP_PLAYERS_ENEMY.getDefault();
    private static volatile double clientMaxThirdPersonDistance = CLIENT_MAX_DISTANCE.getDefault();
    private static volatile boolean clientDebugLoggingEnabled = CLIENT_DEBUG_LOGGING.getDefault();
    private static volatile boolean clientDebugChatEnabled = CLIENT_DEBUG_CHAT.getDefault();
    private static volatile boolean hudAllowCustomMessages = HUD_ALLOW_CUSTOM_MESSAGES.getDefault();
    private static volatile boolean hudEnableQuickChat = HUD_ENABLE_QUICK_CHAT.getDefault();
    /**
     * The supply fields are refreshed from the common spec, like the two HUD switches above.
     */
    private static volatile int supplyAmmoBoxPistolRefill = SUPPLY_AMMO_BOX_PISTOL.getDefault();
    private static volatile int supplyAmmoBoxSmgRefill = SUPPLY_AMMO_BOX_SMG.getDefault();
    private static volatile int supplyAmmoBoxRifleRefill = SUPPLY_AMMO_BOX_RIFLE.getDefault();
    private static volatile int supplyAmmoBoxShotgunRefill = SUPPLY_AMMO_BOX_SHOTGUN.getDefault();
    private static volatile int supplyAmmoBoxSniperRefill = SUPPLY_AMMO_BOX_SNIPER.getDefault();
    private static volatile int supplyAmmoBoxMgRefill = SUPPLY_AMMO_BOX_MG.getDefault();
    private static volatile int supplyAmmoBoxRpgRefill = SUPPLY_AMMO_BOX_RPG.getDefault();
    private static volatile int supplyAmmoBagPistolRefill = SUPPLY_AMMO_BAG_PISTOL.getDefault();
    private static volatile int supplyAmmoBagSmgRefill = SUPPLY_AMMO_BAG_SMG.getDefault();
    private static volatile int supplyAmmoBagRifleRefill = SUPPLY_AMMO_BAG_RIFLE.getDefault();
    private static volatile int supplyAmmoBagShotgunRefill = SUPPLY_AMMO_BAG_SHOTGUN.getDefault();
    private static volatile int supplyAmmoBagSniperRefill = SUPPLY_AMMO_BAG_SNIPER.getDefault();
    private static volatile int supplyAmmoBagMgRefill = SUPPLY_AMMO_BAG_MG.getDefault();
    private static volatile int supplyAmmoBagRpgRefill = SUPPLY_AMMO_BAG_RPG.getDefault();
    private static volatile int supplyAmmoBoxMaxWeapons = SUPPLY_AMMO_BOX_MAX_WEAPONS.getDefault();
    private static volatile int supplyAmmoBoxCooldownSeconds = SUPPLY_AMMO_BOX_COOLDOWN.getDefault();
    private static volatile int supplyMedBoxCooldownSeconds = SUPPLY_MED_BOX_COOLDOWN.getDefault();
    private static volatile int quickWheelExtensionCount = QUICK_WHEEL_EXTENSION_COUNT.getDefault();
    /**
     * Unlike the other mirrors, this array is neither volatile nor pre-filled, so each element
     * stays null until the client spec loads. final fixes only the array reference; onLoad
     * overwrites its elements in place.
     */
    private static final String[] quickWheelExtensionSlotValues = new String[7];

    /**
     * The class holds only static state, so it is never instantiated.
     */
    private Config() {
    }

    /**
     * Must run while this mod is being constructed, because ModLoadingContext.get() returns the
     * context of the mod currently loading and registerConfig attaches both specs to it. Once the
     * specs are registered, Forge creates or reads the files and posts the events that onLoad
     * handles.
     */
    static void register() {
        ModLoadingContext modLoadingContext = ModLoadingContext.get();
        modLoadingContext.registerConfig(ModConfig.Type.COMMON, COMMON_SPEC);
        modLoadingContext.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }

    public static boolean isServerAudioEnabled() {
        return serverAudioEnabled;
    }

    /**
     * Narrowing to float loses only digits beyond float precision, since the stored value lies
     * between 0 and 4.
     */
    public static float getServerMasterVolume() {
        return (float) serverMasterVolume;
    }

    public static boolean isCommonDebugLoggingEnabled() {
        return commonDebugLoggingEnabled;
    }

    public static boolean shouldLogManifestSummary() {
        return logManifestSummary;
    }

    /**
     * Returned as a double without narrowing, unlike the volume getters.
     */
    public static double getChatCooldownSeconds() {
        return chatCooldownSeconds;
    }

    public static boolean isClientAudioEnabled() {
        return clientAudioEnabled;
    }

    public static CampType getClientFriendlyVoicePack() {
        return clientFriendlyVoicePack;
    }

    public static CampType getClientEnemyVoicePack() {
        return clientEnemyVoicePack;
    }

    public static boolean isClientFallbackThirdPersonForLocal() {
        return clientFallbackThirdPersonForLocal;
    }

    public static boolean isClientDetectEnemyByVanillaTeam() {
        return clientDetectEnemyByVanillaTeam;
    }

    public static boolean isClientIgnoreConquestCamp() {
        return clientIgnoreConquestCamp;
    }

    /**
     * The three volume getters each narrow their own multiplier to float; they are returned
     * separately and are not combined here.
     */
    public static float getClientMasterVolume() {
        return (float) clientMasterVolume;
    }

    public static float getClientFirstPersonVolume() {
        return (float) clientFirstPersonVolume;
    }

    public static float getClientThirdPersonVolume() {
        return (float) clientThirdPersonVolume;
    }

    public static int getClientMaxSimultaneousSingleTpSound() {
        return clientMaxSimultaneousSingleTpSound;
    }

    public static int getClientMaxSimultaneousTpPlayersFriendly() {
        return clientMaxSimultaneousTpPlayersFriendly;
    }

    public static int getClientMaxSimultaneousTpPlayersEnemy() {
        return clientMaxSimultaneousTpPlayersEnemy;
    }

    /**
     * Narrowed to float like the volumes; whole values in the 1 to 256 range convert to float
     * exactly.
     */
    public static float getClientMaxThirdPersonDistance() {
        return (float) clientMaxThirdPersonDistance;
    }

    public static boolean isClientDebugLoggingEnabled() {
        return clientDebugLoggingEnabled;
    }

    public static boolean isClientDebugChatEnabled() {
        return clientDebugChatEnabled;
    }

    public static boolean isHudAllowCustomMessages() {
        return hudAllowCustomMessages;
    }

    public static boolean isHudEnableQuickChat() {
        return hudEnableQuickChat;
    }

    /**
     * Refill getters return the last loaded common value, or the builder default before the first
     * load, e.g. 60 for a pistol Ammo Box.
     */
    public static int getSupplyAmmoBoxPistolRefill() {
        return supplyAmmoBoxPistolRefill;
    }

    public static int getSupplyAmmoBoxSmgRefill() {
        return supplyAmmoBoxSmgRefill;
    }

    public static int getSupplyAmmoBoxRifleRefill() {
        return supplyAmmoBoxRifleRefill;
    }

    public static int getSupplyAmmoBoxShotgunRefill() {
        return supplyAmmoBoxShotgunRefill;
    }

    public static int getSupplyAmmoBoxSniperRefill() {
        return supplyAmmoBoxSniperRefill;
    }

    public static int getSupplyAmmoBoxMgRefill() {
        return supplyAmmoBoxMgRefill;
    }

    public static int getSupplyAmmoBoxRpgRefill() {
        return supplyAmmoBoxRpgRefill;
    }

    public static int getSupplyAmmoBagPistolRefill() {
        return supplyAmmoBagPistolRefill;
    }

    public static int getSupplyAmmoBagSmgRefill() {
        return supplyAmmoBagSmgRefill;
    }

    public static int getSupplyAmmoBagRifleRefill() {
        return supplyAmmoBagRifleRefill;
    }

    public static int getSupplyAmmoBagShotgunRefill() {
        return supplyAmmoBagShotgunRefill;
    }

    public static int getSupplyAmmoBagSniperRefill() {
        return supplyAmmoBagSniperRefill;
    }

    public static int getSupplyAmmoBagMgRefill() {
        return supplyAmmoBagMgRefill;
    }

    public static int getSupplyAmmoBagRpgRefill() {
        return supplyAmmoBagRpgRefill;
    }

    public static int getSupplyAmmoBoxMaxWeapons() {
        return supplyAmmoBoxMaxWeapons;
    }

    /**
     * Cooldowns are returned as whole seconds; any conversion to ticks or milliseconds is left to
     * callers.
     */
    public static int getSupplyAmmoBoxCooldownSeconds() {
        return supplyAmmoBoxCooldownSeconds;
    }

    public static int getSupplyMedBoxCooldownSeconds() {
        return supplyMedBoxCooldownSeconds;
    }

    /**
     * The count is held apart from the slot texts: the texts of all 7 slots are cached whatever
     * this count is, because onLoad copies every slot.
     */
    public static int getQuickWheelExtensionCount() {
        return quickWheelExtensionCount;
    }

    /**
     * Indexes are zero based, so index 0 reads quickWheel.extensionSlot1 and index 6 reads
     * quickWheel.extensionSlot7. An index outside 0 to 6, such as -1 or 7, returns empty text
     * instead of throwing. A valid index returns null while the client spec has not loaded.
     */
    public static String getQuickWheelExtensionSlot(int index) {
        if (index >= 0 && index < 7) {
            return quickWheelExtensionSlotValues[index];
        }
        return "";
    }

    /**
     * Subscribing to the base ModConfigEvent type means every subtype posted for this mod reaches
     * this method, such as the initial load and later reloads. event.getConfig() tells which
     * config the event concerns, and only that spec's mirrors are re-read.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        ModConfig config = event.getConfig();

        // Specs are compared by identity, so only the exact objects built above match; a config
        // carrying neither spec fails both tests and changes nothing.
        if (config.getSpec() == COMMON_SPEC) {
            serverAudioEnabled = SERVER_AUDIO_ENABLED.get();
            serverMasterVolume = SERVER_MASTER_VOLUME.get();
            commonDebugLoggingEnabled = COMMON_DEBUG_LOGGING.get();
            logManifestSummary = LOG_MANIFEST_SUMMARY.get();
            chatCooldownSeconds = CHAT_COOLDOWN_SECONDS.get();
            // The HUD switches and all supply values are refreshed here because they were defined
            // on COMMON_BUILDER, not the client builder.
            hudAllowCustomMessages = HUD_ALLOW_CUSTOM_MESSAGES.get();
            hudEnableQuickChat = HUD_ENABLE_QUICK_CHAT.get();
            supplyAmmoBoxPistolRefill = SUPPLY_AMMO_BOX_PISTOL.get();
            supplyAmmoBoxSmgRefill = SUPPLY_AMMO_BOX_SMG.get();
            supplyAmmoBoxRifleRefill = SUPPLY_AMMO_BOX_RIFLE.get();
            supplyAmmoBoxShotgunRefill = SUPPLY_AMMO_BOX_SHOTGUN.get();
            supplyAmmoBoxSniperRefill = SUPPLY_AMMO_BOX_SNIPER.get();
            supplyAmmoBoxMgRefill = SUPPLY_AMMO_BOX_MG.get();
            supplyAmmoBoxRpgRefill = SUPPLY_AMMO_BOX_RPG.get();
            supplyAmmoBagPistolRefill = SUPPLY_AMMO_BAG_PISTOL.get();
            supplyAmmoBagSmgRefill = SUPPLY_AMMO_BAG_SMG.get();
            supplyAmmoBagRifleRefill = SUPPLY_AMMO_BAG_RIFLE.get();
            supplyAmmoBagShotgunRefill = SUPPLY_AMMO_BAG_SHOTGUN.get();
            supplyAmmoBagSniperRefill = SUPPLY_AMMO_BAG_SNIPER.get();
            supplyAmmoBagMgRefill = SUPPLY_AMMO_BAG_MG.get();
            supplyAmmoBagRpgRefill = SUPPLY_AMMO_BAG_RPG.get();
            supplyAmmoBoxMaxWeapons = SUPPLY_AMMO_BOX_MAX_WEAPONS.get();
            supplyAmmoBoxCooldownSeconds = SUPPLY_AMMO_BOX_COOLDOWN.get();
            supplyMedBoxCooldownSeconds = SUPPLY_MED_BOX_COOLDOWN.get();
        } else if (config.getSpec() == CLIENT_SPEC) {
            // Client values such as voice packs and volumes are refreshed only when the client
            // spec's event arrives, which leaves the common mirrors untouched.
            clientAudioEnabled = CLIENT_AUDIO_ENABLED.get();
            clientFriendlyVoicePack = CLIENT_FRIENDLY_VOICE_PACK.get();
            clientEnemyVoicePack = CLIENT_ENEMY_VOICE_PACK.get();
            clientFallbackThirdPersonForLocal = CLIENT_FALLBACK_TP_FOR_LOCAL.get();
            clientDetectEnemyByVanillaTeam = CLIENT_DETECT_ENEMY_BY_VANILLA_TEAM.get();
            clientIgnoreConquestCamp = CLIENT_IGNORE_CONQUEST_CAMP.get();
            clientMasterVolume = CLIENT_MASTER_VOLUME.get();
            clientFirstPersonVolume = CLIENT_FIRST_PERSON_VOLUME.get();
            clientThirdPersonVolume = CLIENT_THIRD_PERSON_VOLUME.get();
            clientMaxSimultaneousSingleTpSound = CLIENT_MAX_SINGLE_TP_SOUND.get();
            clientMaxSimultaneousTpPlayersFriendly = CLIENT_MAX_TP_PLAYERS_FRIENDLY.get();
            clientMaxSimultaneousTpPlayersEnemy = CLIENT_MAX_TP_PLAYERS_ENEMY.get();
            clientMaxThirdPersonDistance = CLIENT_MAX_DISTANCE.get();
            clientDebugLoggingEnabled = CLIENT_DEBUG_LOGGING.get();
            clientDebugChatEnabled = CLIENT_DEBUG_CHAT.get();
            // The count and the slot texts are copied separately. The loop reads all 7 slots even
            // when the count is lower, so slots beyond the count keep their text if the count is
            // raised later.
            quickWheelExtensionCount = QUICK_WHEEL_EXTENSION_COUNT.get();
            for (int i = 0; i < 7; i++) {
                quickWheelExtensionSlotValues[i] = QUICK_WHEEL_EXTENSION_SLOTS[i].get();
            }
        }
    }
}
