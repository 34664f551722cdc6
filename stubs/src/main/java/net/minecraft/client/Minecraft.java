// Stand-in for Minecraft's client class: the one client instance with its local player, level, options, window, mouse, font and sounds.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The local player; null until the host logs one in. */
    public LocalPlayer f_91074_;
    /** The client level; null until the host links one. */
    public ClientLevel f_91073_;
    /** Options. */
    public final Options f_91066_ = new Options();
    /** The open screen; null while playing. */
    public Screen f_91080_;
    /** Mouse. */
    public final MouseHandler f_91067_;
    /** Font. */
    public final Font f_91062_ = new Font();

    /**
     * A fixed window size here; Minecraft's window follows the real one.
     */
    private final Window window = new Window(1708, 960, 2);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ResourceManager resourceManager = Minecraft::findResource;

    private Minecraft() {
        this.f_91067_ = new MouseHandler(window);
    }

    /**
     * The client instance. One process plays both sides, so the local player first takes the
     * server player's current state, as if the server had just sent it.
     */
    public static Minecraft m_91087_() {
        if (INSTANCE.f_91074_ != null) {
            INSTANCE.f_91074_.sync();
        }
        return INSTANCE;
    }

    /** The window. */
    public Window m_91268_() {
        return window;
    }

    /** The sound manager. */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** The resource manager: assets on the classpath. */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    private static Optional<Resource> findResource(net.minecraft.resources.ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Minecraft.class.getClassLoader();
        }
        ClassLoader finalLoader = loader;
        if (finalLoader.getResource(path) == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource(() -> finalLoader.getResourceAsStream(path)));
    }
}
