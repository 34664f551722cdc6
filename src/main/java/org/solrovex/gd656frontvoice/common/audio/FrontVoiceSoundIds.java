/*
 * Normalizes sound event id strings, filling in the gd656frontvoice namespace when none is given.
 * It also maps ids to the bare path form that the manifest's event ids use.
 */
package org.solrovex.gd656frontvoice.common.audio;

import net.minecraft.resources.ResourceLocation;

public final class FrontVoiceSoundIds {
    private FrontVoiceSoundIds() {
    }

    public static ResourceLocation resolve(String rawSoundEventId) {
        if (rawSoundEventId == null) {
            return null;
        }

        String trimmed = rawSoundEventId.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        // Any colon means the caller gave a namespace, so other:x is kept as it is; without one,
        // gogogo becomes gd656frontvoice:gogogo.
        if (trimmed.indexOf(':') >= 0) {
            return ResourceLocation.m_135820_(trimmed);
        }

        return ResourceLocation.m_135820_("gd656frontvoice:" + trimmed);
    }

    public static String toManifestEventId(String rawSoundEventId) {
        ResourceLocation resolved = resolve(rawSoundEventId);
        // Ids in any other namespace give null, because manifest ids are registered only under
        // gd656frontvoice.
        if (resolved == null || !"gd656frontvoice".equals(resolved.m_135827_())) {
            return null;
        }

        return resolved.m_135815_();
    }
}
