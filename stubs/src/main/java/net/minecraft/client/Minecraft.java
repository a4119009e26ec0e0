// Stand-in for Minecraft's client: the one game instance and the parts of it the mod reaches.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    /** The one player, shared by the client and its integrated server. */
    public ServerPlayer player;
    private final Window window = new Window(1L, 640, 360);
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return this.window;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }
}
