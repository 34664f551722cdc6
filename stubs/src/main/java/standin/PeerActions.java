// Stand-in host: the peer-mod session lines (give for guns and ammo, shoot, reload, gunhit, throw, ping) of SESSION.md.
package standin;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.ModernKineticGunItem;

import me.xjqsh.lrtactical.entity.ThrowableItemEntity;
import me.xjqsh.lrtactical.item.ThrowableItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import nx.pingwheel.forge.ForgeMain;
import standin.Session.Bad;

public final class PeerActions {
    private PeerActions() {
    }

    /** The lines of the peer mods that are loaded; a left-out peer's lines are unknown actions, and its items unknown items. */
    public static void register(Session session) {
        if (ModList.get().isLoaded("tacz")) {
            guns(session);
        }
        if (ModList.get().isLoaded("lrtactical")) {
            session.on("throw", w -> {
                ThrowableItemEntity thrown = ThrowableItem.throwHeld(session.player(w[1]));
                if (thrown == null) {
                    throw new Bad(w[1] + " holds no throwable");
                }
                Out.line("[lrtactical] " + w[1] + " throws " + ForgeRegistries.ITEMS.getKey(thrown.getItem().m_41720_())
                        + " #" + thrown.m_19879_());
            });
        }
        if (ModList.get().isLoaded("pingwheel")) {
            session.on("ping", w -> {
                if (session.local() == null) {
                    throw new Bad("no local player to ping");
                }
                ForgeMain.ping(session.entity(w[1]));
            });
        }
    }

    private static void guns(Session session) {
        Session.Action give = session.action("give");
        session.on("give", w -> {
            ResourceLocation id = ResourceLocation.m_135820_(w[2]);
            int count = w.length > 3 ? Session.integer(w[3]) : 1;
            if (TimelessAPI.getCommonGunIndex(id).isPresent()) {
                for (int i = 0; i < count; i++) {
                    session.give(session.player(w[1]), ModernKineticGunItem.create(id));
                }
            } else if (TimelessAPI.getCommonAmmoIndex(id).isPresent()) {
                session.give(session.player(w[1]), AmmoItemBuilder.create().setId(id).setCount(count).build());
            } else {
                give.run(w);
            }
        });
        session.on("shoot", w -> {
            ServerPlayer p = session.player(w[1]);
            if (!ModernKineticGunItem.shoot(p)) {
                throw new Bad(w[1] + " holds no gun with a round to fire");
            }
            Out.line("[tacz] " + w[1] + " fires " + gun(p));
        });
        session.on("reload", w -> {
            ServerPlayer p = session.player(w[1]);
            int moved = ModernKineticGunItem.reload(p);
            if (moved < 0) {
                throw new Bad(w[1] + " cannot reload: no gun held, magazine full or no ammo");
            }
            Out.line("[tacz] " + w[1] + " reloads " + gun(p) + " with " + moved + " rounds");
        });
        session.on("gunhit", w -> {
            if (!(session.entity(w[1]) instanceof LivingEntity target)) {
                throw new Bad(w[1] + " is not a living entity");
            }
            if (w.length > 5 || w.length == 5 && !w[4].equals("head")) {
                throw new Bad("gunhit <target> <shooter> <amount> [head]");
            }
            EntityKineticBullet.hit(target, session.player(w[2]), (float) Session.num(w[3]), w.length == 5);
        });
    }

    /** The held gun's id and rounds left (magazine + chambered). */
    private static String gun(ServerPlayer p) {
        ItemStack stack = p.m_21205_();
        ModernKineticGunItem gun = (ModernKineticGunItem) stack.m_41720_();
        return gun.getGunId(stack) + " (" + gun.getCurrentAmmoCount(stack) + (gun.hasBulletInBarrel(stack) ? "+1" : "+0") + ")";
    }
}
