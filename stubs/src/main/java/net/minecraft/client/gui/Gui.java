// Stand-in for Minecraft's Gui: holds the open screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /** The open screen, or null. */
    public Screen screen;

    /** Opens the screen at the window's GUI size; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            Window window = Minecraft.getInstance().getWindow();
            screen.init(Minecraft.getInstance(), window.guiScaledWidth(), window.guiScaledHeight());
        }
    }
}
