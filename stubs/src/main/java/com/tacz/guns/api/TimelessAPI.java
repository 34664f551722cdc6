// Stand-in for TaCZ's TimelessAPI: gun and ammo indexes read from the gun table data/tacz/gun_table.json.
package com.tacz.guns.api;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static Map<String, GunIndex> guns;
    private static Map<String, AmmoIndex> ammo;

    private TimelessAPI() {
    }

    public static Optional<GunIndex> getCommonGunIndex(ResourceLocation gunId) {
        load();
        return gunId == null ? Optional.empty() : Optional.ofNullable(guns.get(gunId.toString()));
    }

    public static Optional<AmmoIndex> getCommonAmmoIndex(ResourceLocation ammoId) {
        load();
        return ammoId == null ? Optional.empty() : Optional.ofNullable(ammo.get(ammoId.toString()));
    }

    private static synchronized void load() {
        if (guns != null) {
            return;
        }
        guns = new HashMap<>();
        ammo = new HashMap<>();
        try (InputStream in = TimelessAPI.class.getResourceAsStream("/data/tacz/gun_table.json")) {
            if (in == null) {
                return;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> e : root.getAsJsonObject("guns").entrySet()) {
                JsonObject g = e.getValue().getAsJsonObject();
                guns.put(e.getKey(), new GunIndex(g.get("type").getAsString(), new GunData(
                        ResourceLocation.m_135820_(g.get("ammo").getAsString()),
                        g.get("magazine").getAsInt(), g.get("speed").getAsFloat())));
            }
            for (Map.Entry<String, com.google.gson.JsonElement> e : root.getAsJsonObject("ammo").entrySet()) {
                ammo.put(e.getKey(), new AmmoIndex(e.getValue().getAsInt()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad gun table", e);
        }
    }

    public static final class GunIndex {
        private final String type;
        private final GunData data;

        GunIndex(String type, GunData data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public GunData getGunData() {
            return data;
        }
    }

    public static final class GunData {
        private final ResourceLocation ammoId;
        private final int ammoAmount;
        private final float speed;

        GunData(ResourceLocation ammoId, int ammoAmount, float speed) {
            this.ammoId = ammoId;
            this.ammoAmount = ammoAmount;
            this.speed = speed;
        }

        public ResourceLocation getAmmoId() {
            return ammoId;
        }

        /** Magazine size. */
        public int getAmmoAmount() {
            return ammoAmount;
        }

        /** Bullet speed in blocks a tick. */
        public float getBulletSpeed() {
            return speed;
        }
    }

    public static final class AmmoIndex {
        private final int stackSize;

        AmmoIndex(int stackSize) {
            this.stackSize = stackSize;
        }

        public int getStackSize() {
            return stackSize;
        }
    }
}
