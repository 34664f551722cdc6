// Stand-in host: the local client's input lines (key, press, mouse, click, scroll) and the drawing of a frame (render).
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;

final class ClientActions {
    private ClientActions() {
    }

    static void register(Session session) {
        session.on("key", w -> {
            if (!w[2].equals("down") && !w[2].equals("up")) {
                throw new Session.Bad("key <name> down|up");
            }
            key(session, w[1]).setDown(w[2].equals("down"));
        });
        session.on("press", w -> {
            KeyMapping key = key(session, w[1]);
            key.setDown(true);
            session.tick();
            key.setDown(false);
        });
        session.on("mouse", w -> Minecraft.m_91087_().f_91067_.setPosition(Session.num(w[1]), Session.num(w[2])));
        session.on("click", w -> click(session));
        session.on("scroll", w -> scroll(session, Session.num(w[1])));
        session.on("render", w -> render(session));
    }

    /** A mapping by full name, or the registered one whose name holds the word (quick, interact). */
    private static KeyMapping key(Session session, String name) {
        KeyMapping key = KeyMapping.byName(name);
        for (int i = 0; key == null && i < session.keys.size(); i++) {
            key = session.keys.get(i).getName().contains(name) ? session.keys.get(i) : null;
        }
        if (key == null) {
            throw new Session.Bad("unknown key " + name);
        }
        return key;
    }

    /** Left button press, one game tick, then release; when no handler cancels the press, the game attacks, or grabs a free mouse. */
    private static void click(Session session) {
        Minecraft mc = Minecraft.m_91087_();
        if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1))) {
            if (mc.f_91067_.isMouseGrabbed()) {
                Out.line("[input] left click: attack");
            } else {
                mc.f_91067_.m_91601_();
                Out.line("[input] left click: mouse grabbed");
            }
        }
        session.tick();
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 0));
    }

    /** The wheel; unless a handler cancels it, the local player's hotbar selection moves (up = previous slot). */
    private static void scroll(Session session, double delta) {
        ServerPlayer player = session.local();
        if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)) && player != null && delta != 0) {
            Inventory inventory = player.m_150109_();
            inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(delta), Inventory.HOTBAR_SIZE);
            Out.line("[input] scroll: hotbar slot " + inventory.f_35977_);
        }
    }

    /** One frame: the GUI overlays in their order, the local player's held item, then each entity that has a renderer. */
    private static void render(Session session) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            throw new Session.Bad("nothing to render: no local player");
        }
        GuiGraphics graphics = new GuiGraphics();
        ForgeGui gui = new ForgeGui(mc);
        session.overlays.values().forEach(overlay ->
                overlay.render(gui, graphics, 1.0F, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_()));
        ServerPlayer player = session.local();
        mc.getItemRenderer().m_269128_(player.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, EntityRenderer.FULL_BRIGHT,
                OverlayTexture.f_118083_, new PoseStack(), new MultiBufferSource() { }, mc.f_91073_, player.m_19879_());
        for (Entity entity : session.server.getLevel().getAllEntities()) {
            EntityRenderer<?> renderer = session.renderers.get(entity.getType());
            if (renderer != null) {
                renderer.renderFrame(entity, 1.0F);
            }
        }
    }
}
