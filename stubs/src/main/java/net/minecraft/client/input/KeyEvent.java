// Stand-in for Minecraft's KeyEvent: one pressed key, by GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
