// Stand-in for Minecraft's game window: its handle and its size in GUI pixels.
package com.mojang.blaze3d.platform;

public record Window(long handle, int guiScaledWidth, int guiScaledHeight) {
}
