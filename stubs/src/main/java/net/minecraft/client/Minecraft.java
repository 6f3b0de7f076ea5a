// Stand-in for the engine class net.minecraft.client.Minecraft: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;

/** The one client of the integrated game, tied to the host's player. */
public class Minecraft {
    /** Stand-in only: the window size in GUI pixels (scaled). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    /** What the crosshair points at; the host or tests set it. */
    public HitResult f_91077_;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private Screen screen;
    /** Stand-in only: told of every screen that opens (the host prints and saves it). */
    public Consumer<Screen> screenOpened = s -> {};

    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Stand-in only: the client joins the host's player: a client level over its level and a local player following it. */
    public static Minecraft setup(ServerPlayer player) {
        Minecraft mc = m_91087_();
        mc.screen = null;
        mc.f_91077_ = null;
        mc.f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player);
        return mc;
    }

    /** Stand-in only: forgets the client, its key registrations and the recorded world drawing (a new game starts). */
    public static void reset() {
        instance = null;
        KeyMapping.reset();
        LevelRenderer.OUTLINES.clear();
        Font.DRAWN_IN_WORLD.clear();
    }

    /** Shows a screen (null closes the current one); a new screen is sized to the window first. */
    public void m_91152_(Screen screen) {
        // The old screen gets no removal call, and null just clears; the game may show a title or
        // death screen instead.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
            screenOpened.accept(screen);
        }
    }

    /** Stand-in only: the screen showing, or null. */
    public Screen screen() {
        return screen;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }
}
