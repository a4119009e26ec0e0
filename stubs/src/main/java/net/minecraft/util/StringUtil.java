// Stand-in for Minecraft's StringUtil: which characters may be typed into text.
package net.minecraft.util;

public final class StringUtil {
    /** Control characters and the formatting-code sign are refused. */
    public static boolean isAllowedChatCharacter(char c) {
        return c >= ' ' && c != 127 && c != '\u00a7';
    }
}
