/*
 * Builds the permission-gated /gdfv command tree for testing audio and reloading the common
 * config; each leaf runs a method that reads its parsed arguments. The local, position and entity
 * play leaves pass the sound_event argument through getSoundEventId, which maps it to a manifest
 * event id and rejects unknown ones. They then hand the player, id and numbers to
 * FrontVoiceAudioEmitter and echo them back to the source. The summary, list and suggestion paths
 * all read the shared FrontVoiceAudioManifest instance. serverreload reloads the common config and
 * then pushes two HUD flags to connected players in one sync packet.
 */
package org.solrovex.gd656frontvoice.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.config.ModConfig;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.FrontVoiceAudioManifest;
import org.solrovex.gd656frontvoice.common.audio.FrontVoiceSoundIds;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.config.FrontVoiceConfigReloader;
import org.solrovex.gd656frontvoice.network.FrontVoiceNetwork;
import org.solrovex.gd656frontvoice.network.packet.S2CConfigSyncPacket;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceAudioEmitter;

/**
 * Holds only static members, and its private constructor keeps it from being instantiated.
 */
public final class FrontVoiceServerCommands {

    /**
     * The requires check on the gdfv root tests this level, so debug and serverreload share one
     * gate. A source below level 2 can neither run nor see either branch.
     */
    private static final int DEBUG_PERMISSION_LEVEL = 2;
    /**
     * One shared exception type for sound ids that cannot be resolved. getSoundEventId calls
     * create() to throw a new CommandSyntaxException, which Brigadier reports as the command's
     * failure.
     */
    private static final SimpleCommandExceptionType UNKNOWN_SOUND_EVENT = new SimpleCommandExceptionType(
            Component.m_237113_("Unknown GDFV sound event"));

    private FrontVoiceServerCommands() {
    }

    // The "play" subcommands are nested under "debug": /gdfv debug play ...
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Optional trailing arguments are built by nesting: each argument node has its own
        // executes that fills omitted values with defaults (volume 1.0, pitch 1.0, distance 32.0).
        // So "play position foo ~ ~ ~ 0.5" runs with volume 0.5, pitch 1.0 and distance 32.0. The
        // float bounds (volume 0 to 4, pitch 0.01 to 4, distance 1 to 128) are enforced during
        // parsing. The list filter is a greedyString and must stay last, because it takes the rest
        // of the line including spaces. sound_event uses string(), which also accepts a quoted id.
        dispatcher.register(
                Commands.m_82127_("gdfv")
                        .requires(source -> source.m_6761_(DEBUG_PERMISSION_LEVEL))
                        .then(Commands.m_82127_("debug")
                                .then(Commands.m_82127_("summary").executes(FrontVoiceServerCommands::runSummary))
                                .then(
                                        Commands.m_82127_("list")
                                                .executes(context -> runList(context, null))
                                                .then(
                                                        Commands.m_82129_("filter", StringArgumentType.greedyString())
                                                                .executes(context -> runList(
                                                                        context,
                                                                        StringArgumentType.getString(context, "filter")))
                                                ))
                                .then(
                                        Commands.m_82127_("play")
                                                .then(
                                                        Commands.m_82127_("local")
                                                                .then(
                                                                        Commands.m_82129_("sound_event", StringArgumentType.string())
                                                                                .suggests(FrontVoiceServerCommands::suggestSoundEvents)
                                                                                .executes(context -> runPlayLocal(context, 1.0F, 1.0F))
                                                                                .then(
                                                                                        Commands.m_82129_("volume", FloatArgumentType.floatArg(0.0F, 4.0F))
                                                                                                .executes(context -> runPlayLocal(
                                                                                                        context,
                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                        1.0F))
                                                                                                .then(
                                                                                                        Commands.m_82129_("pitch", FloatArgumentType.floatArg(0.01F, 4.0F))
                                                                                                                .executes(context -> runPlayLocal(
                                                                                                                        context,
                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                        FloatArgumentType.getFloat(context, "pitch")))))))
                                                .then(
                                                        Commands.m_82127_("position")
                                                                .then(
                                                                        Commands.m_82129_("sound_event", StringArgumentType.string())
                                                                                .suggests(FrontVoiceServerCommands::suggestSoundEvents)
                                                                                .then(
                                                                                        Commands.m_82129_("position", Vec3Argument.m_120841_())
                                                                                                .executes(context -> runPlayPosition(context, 1.0F, 1.0F, 32.0F))
                                                                                                .then(
                                                                                                        Commands.m_82129_("volume", FloatArgumentType.floatArg(0.0F, 4.0F))
                                                                                                                .executes(context -> runPlayPosition(
                                                                                                                        context,
                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                        1.0F,
                                                                                                                        32.0F))
                                                                                                                .then(
                                                                                                                        Commands.m_82129_("pitch", FloatArgumentType.floatArg(0.01F, 4.0F))
                                                                                                                                .executes(context -> runPlayPosition(
                                                                                                                                        context,
                                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                                        FloatArgumentType.getFloat(context, "pitch"),
                                                                                                                                        32.0F))
                                                                                                                                .then(
                                                                                                                                        Commands.m_82129_("distance", FloatArgumentType.floatArg(1.0F, 128.0F))
                                                                                                                                                .executes(context -> runPlayPosition(
                                                                                                                                                        context,
                                                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                                                        FloatArgumentType.getFloat(context, "pitch"),
                                                                                                                                                        FloatArgumentType.getFloat(context, "distance")))))))))
                                                .then(
                                                        Commands.m_82127_("entity")
                                                                .then(
                                                                        Commands.m_82129_("sound_event", StringArgumentType.string())
                                                                                .suggests(FrontVoiceServerCommands::suggestSoundEvents)
                                                                                .then(
                                                                                        Commands.m_82129_("entity", EntityArgument.m_91449_())
                                                                                                .executes(context -> runPlayEntity(context, 1.0F, 1.0F, 32.0F))
                                                                                                .then(
                                                                                                        Commands.m_82129_("volume", FloatArgumentType.floatArg(0.0F, 4.0F))
                                                                                                                .executes(context -> runPlayEntity(
                                                                                                                        context,
                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                        1.0F,
                                                                                                                        32.0F))
                                                                                                                .then(
                                                                                                                        Commands.m_82129_("pitch", FloatArgumentType.floatArg(0.01F, 4.0F))
                                                                                                                                .executes(context -> runPlayEntity(
                                                                                                                                        context,
                                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                                        FloatArgumentType.getFloat(context, "pitch"),
                                                                                                                                        32.0F))
                                                                                                                                .then(
                                                                                                                                        Commands.m_82129_("distance", FloatArgumentType.floatArg(1.0F, 128.0F))
                                                                                                                                                .executes(context -> runPlayEntity(
                                                                                                                                                        context,
                                                                                                                                                        FloatArgumentType.getFloat(context, "volume"),
                                                                                                                                                        FloatArgumentType.getFloat(context, "pitch"),
                                                                                                                                                        FloatArgumentType.getFloat(context, "distance")))))))))
                                                .then(
                                                        Commands.m_82127_("cue")
                                                                .then(
                                                                        Commands.m_82129_("voice_cue", StringArgumentType.word())
                                                                                .suggests((ctx, builder) -> {
                                                                                    // Suggests each VoiceCue constant by its name(). The
                                                                                    // argument still accepts any single word, and an
                                                                                    // unknown one is caught only in runPlayCueEntity.
                                                                                    for (VoiceCue cue : VoiceCue.values()) {
                                                                                        builder.suggest(cue.name());
                                                                                    }
                                                                                    return builder.buildFuture();
                                                                                })
                                                                                .then(
                                                                                        Commands.m_82129_("camp", StringArgumentType.word())
                                                                                                .suggests((ctx, builder) -> {
                                                                                                    // Same pattern for CampType names; the typed camp is
                                                                                                    // not checked here and is resolved later by
                                                                                                    // CampType.fromString.
                                                                                                    for (CampType camp : CampType.values()) {
                                                                                                        builder.suggest(camp.name());
                                                                                                    }
                                                                                                    return builder.buildFuture();
                                                                                                })
                                                                                                .then(
                                                                                                        Commands.m_82129_("entity", EntityArgument.m_91449_())
                                                                                                                .executes(context -> runPlayCueEntity(context, 1.0F, 1.0F, 32.0F))
                                                                                                                .then(
                                                                                                                        Commands.m_82129_("volume", FloatArgumentType.floatArg(0.0F, 4.0F))
                                                                                                                                .executes(context -> runPlayCueEntity(context, FloatArgumentType.getFloat(context, "volume"), 1.0F, 32.0F))
                                                                                                                )))))
                                ))
                        .then(Commands.m_82127_("serverreload")
                                .executes(FrontVoiceServerCommands::runServerReload)));
    }

    /**
     * Puts three counts from the manifest into a single feedback line and always returns 1.
     */
    private static int runSummary(CommandContext<CommandSourceStack> context) {
        FrontVoiceAudioManifest manifest = FrontVoiceAudioManifest.get();
        context.getSource().m_288197_(() -> Component.m_237113_(
                "GDFV manifest summary: "
                        + "events=" + manifest.getEventCount()
                        + ", sounds=" + manifest.getImportedSoundCount()
                        + ", skipped=" + manifest.getSkippedFileCount()), false);
        return 1;
    }

    /**
     * Lists manifest event ids, optionally filtered, and shows at most 20 of them. It returns the
     * number of matches rather than the number shown, so a filter that matches nothing gives a
     * command result of 0.
     */
    private static int runList(CommandContext<CommandSourceStack> context, String filter) {
        FrontVoiceAudioManifest manifest = FrontVoiceAudioManifest.get();
        // A null filter comes from the bare list form. Trimming and lower-casing with Locale.ROOT
        // make the match case-insensitive without locale-specific case rules. A filter made only
        // of spaces counts as no filter.
        String normalizedFilter = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        // An id matches when the filter is a substring of either the lower-cased id or its
        // lower-cased display name. Sorting gives alphabetical order, so the same 20 ids are shown
        // each time for an unchanged manifest.
        List<String> matches = manifest.getEventIds().stream()
                .filter(eventId -> {
                    if (normalizedFilter.isBlank()) {
                        return true;
                    }
                    String displayName = manifest.getDisplayName(eventId).toLowerCase(Locale.ROOT);
                    return eventId.toLowerCase(Locale.ROOT).contains(normalizedFilter)
                            || displayName.contains(normalizedFilter);
                })
                .sorted()
                .toList();
        // With 27 matches this shows 20 entries followed by a "... 7 more" line. With 5 matches it
        // shows all 5 and no trailer.
        int limit = Math.min(matches.size(), 20);
        context.getSource().m_288197_(() -> Component.m_237113_(
                "GDFV sound events: matched=" + matches.size() + ", showing=" + limit), false);
        for (int index = 0; index < limit; index++) {
            // index changes on every pass and so cannot be captured. The per-pass local eventId is
            // effectively final, which lets the feedback supplier capture it.
            String eventId = matches.get(index);
            context.getSource().m_288197_(() -> Component.m_237113_(
                    " - " + eventId + " <- " + manifest.getDisplayName(eventId)), false);
        }
        if (matches.size() > limit) {
            context.getSource().m_288197_(() -> Component.m_237113_(
                    " - ... " + (matches.size() - limit) + " more"), false);
        }
        // Brigadier hands this count back as the command's result value.
        return matches.size();
    }

    /**
     * Plays a sound for the player taken from the command source, with no position or range. The
     * id is checked first, so an unknown id aborts with the syntax error and nothing is played.
     */
    private static int runPlayLocal(CommandContext<CommandSourceStack> context, float volume, float pitch)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String soundEventId = getSoundEventId(context);
        FrontVoiceAudioEmitter.playLocal(player, soundEventId, volume, pitch);
        context.getSource().m_288197_(() -> Component.m_237113_(
                "Played local sound: " + soundEventId + " volume=" + volume + " pitch=" + pitch), false);
        return 1;
    }

    /**
     * Same flow as runPlayLocal, plus a position read from the position argument and a hearing
     * distance. All of them go to playAtPosition, and the feedback shows the position rounded by
     * formatVec.
     */
    private static int runPlayPosition(CommandContext<CommandSourceStack> context, float volume, float pitch, float distance)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String soundEventId = getSoundEventId(context);
        Vec3 position = Vec3Argument.m_120844_(context, "position");
        FrontVoiceAudioEmitter.playAtPosition(player, soundEventId, position, volume, pitch, distance);
        context.getSource().m_288197_(() -> Component.m_237113_(
                "Played positioned sound: " + soundEventId
                        + " pos=" + formatVec(position)
                        + " volume=" + volume
                        + " pitch=" + pitch
                        + " distance=" + distance), false);
        return 1;
    }

    /**
     * Plays for the entity resolved from the entity argument while still passing the source's
     * player along. The feedback names the entity by its name string and a number after "#".
     */
    private static int runPlayEntity(CommandContext<CommandSourceStack> context, float volume, float pitch, float distance)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String soundEventId = getSoundEventId(context);
        Entity entity = EntityArgument.m_91452_(context, "entity");
        FrontVoiceAudioEmitter.playForEntity(player, soundEventId, entity, volume, pitch, distance);
        context.getSource().m_288197_(() -> Component.m_237113_(
                "Played entity sound: " + soundEventId
                        + " entity=" + entity.m_7755_().getString() + "#" + entity.m_19879_()
                        + " volume=" + volume
                        + " pitch=" + pitch
                        + " distance=" + distance), false);
        return 1;
    }

    /**
     * Plays a voice cue instead of a raw sound id, so it skips getSoundEventId entirely. The tree
     * exposes only volume for this leaf, so pitch is always 1.0 and distance always 32.0 when the
     * command reaches this method.
     */
    private static int runPlayCueEntity(CommandContext<CommandSourceStack> context, float volume, float pitch, float distance)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String voiceCueStr = StringArgumentType.getString(context, "voice_cue");
        String campStr = StringArgumentType.getString(context, "camp");
        
        // Both lookups go through the enums' fromString. Only a null cue is rejected below; camp
        // is passed on exactly as fromString returned it.
        VoiceCue cue = VoiceCue.fromString(voiceCueStr);
        CampType camp = CampType.fromString(campStr);
        // The entity is resolved before the cue check, so a selector error is reported first even
        // when the cue name is also unknown.
        Entity entity = EntityArgument.m_91452_(context, "entity");
        
        // An unknown cue sends an error naming the typed text and returns 0 without playing
        // anything.
        if (cue == null) {
            context.getSource().m_81352_(Component.m_237113_("Unknown voice cue: " + voiceCueStr));
            return 0;
        }
        
        FrontVoiceAudioEmitter.playCueForEntity(player, cue, camp, entity, volume, pitch, distance);
        context.getSource().m_288197_(() -> Component.m_237113_(
                "Played cue sound: " + cue
                        + " camp=" + camp
                        + " entity=" + entity.m_7755_().getString() + "#" + entity.m_19879_()
                        + " volume=" + volume
                        + " pitch=" + pitch
                        + " distance=" + distance), false);
        return 1;
    }

    /**
     * Reloads the common config and, only after that succeeds, pushes two HUD flags to the
     * connected players. Both failure paths return 0 before any packet is built or sent.
     */
    private static int runServerReload(CommandContext<CommandSourceStack> context) {
        ModConfig reloadedConfig;
        // reloadedConfig is assigned only here and the catch returns, so it stays effectively
        // final and the success supplier below can capture it.
        try {
            reloadedConfig = FrontVoiceConfigReloader.reloadCommonConfig();
        } catch (Exception exception) {
            context.getSource().m_81352_(Component.m_237113_(
                    "GDFV server config reload failed: " + exception.getMessage()));
            return 0;
        }
        // A null result is a separate failure from an exception and gets its own message. It also
        // returns before anything is synced.
        if (reloadedConfig == null) {
            context.getSource().m_81352_(Component.m_237113_(
                    "GDFV server config reload failed: no COMMON config found"));
            return 0;
        }

        // The packet is built after the reload, so it carries the values Config reports at that
        // moment. One packet instance is reused for every recipient.
        S2CConfigSyncPacket syncPacket = new S2CConfigSyncPacket(
                Config.isHudAllowCustomMessages(),
                Config.isHudEnableQuickChat());
        // Sends only to each ServerPlayer in the collection reached from the command source at
        // this moment. Players who join later are not covered by this loop.
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            FrontVoiceNetwork.sendToPlayer(player, syncPacket);
        }

        // Passes true as the second argument, while every other success message in this class
        // passes false.
        context.getSource().m_288197_(() -> Component.m_237113_(
                "GDFV server config reloaded: " + reloadedConfig.getFileName()), true);
        return 1;
    }

    /**
     * Turns the raw sound_event text into a manifest event id or fails the whole command. Callers
     * get the id normalized by FrontVoiceSoundIds.toManifestEventId, and that normalized form is
     * what their feedback prints.
     */
    private static String getSoundEventId(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String rawSoundEventId = StringArgumentType.getString(context, "sound_event");
        String normalizedEventId = FrontVoiceSoundIds.toManifestEventId(rawSoundEventId);
        // A null normalization result and an id missing from the current manifest both throw
        // UNKNOWN_SOUND_EVENT. Either one aborts the calling run method before any audio call.
        if (normalizedEventId == null || !FrontVoiceAudioManifest.get().contains(normalizedEventId)) {
            throw UNKNOWN_SOUND_EVENT.create();
        }
        return normalizedEventId;
    }

    /**
     * Offers every manifest event id, with its display name as the suggestion tooltip. The
     * manifest is read again on each request, and all ids are added rather than only those
     * matching the typed text.
     */
    private static CompletableFuture<Suggestions> suggestSoundEvents(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder) {
        FrontVoiceAudioManifest manifest = FrontVoiceAudioManifest.get();
        for (String eventId : manifest.getEventIds()) {
            builder.suggest(eventId, Component.m_237113_(manifest.getDisplayName(eventId)));
        }
        return builder.buildFuture();
    }

    /**
     * Formats the three components of a Vec3 with two decimals each. Locale.ROOT keeps "." as the
     * decimal separator whatever the default locale, so 1.234, 64 and -3.5 print as "1.23, 64.00,
     * -3.50".
     */
    private static String formatVec(Vec3 vec) {
        return String.format(Locale.ROOT, "%.2f, %.2f, %.2f", vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }
}
