// Stand-in for Minecraft's Font: every glyph is 6 pixels wide, 7 when bold, and a line is 9 high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return 6 * text.length();
    }

    public int width(Component text) {
        return (text.getStyle().bold() ? 7 : 6) * text.getString().length();
    }
}
