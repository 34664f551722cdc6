// Stand-in for Minecraft's ClientLevel: the client's view of the world, answered from the server level it is linked to.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
    }

    /** getEntity by id; the local player's id gives the LocalPlayer. */
    @Override
    public Entity m_6815_(int id) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_19879_() == id) {
            return player;
        }
        return serverLevel.m_6815_(id);
    }

    /** getEntitiesOfClass, from the server level, with the LocalPlayer standing in for the local server player. */
    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : serverLevel.m_6443_(Entity.class, area, e -> true)) {
            Entity seen = m_6815_(entity.m_19879_());
            if (seen != null && type.isInstance(seen) && filter.test(type.cast(seen))) {
                result.add(type.cast(seen));
            }
        }
        return result;
    }
}
