// Stand-in for Minecraft's Style: a text's colour (null when unset) and formatting flags.
package net.minecraft.network.chat;

/**
 * Only the colour and five flags are kept, while Minecraft's Style also holds click and hover
 * events, insertion text and font.
 */
public record Style(Integer color, boolean bold, boolean italic, boolean obfuscated, boolean strikethrough, boolean underlined) {
    public static final Style EMPTY = new Style(null, false, false, false, false, false);

    public Style withColor(int color) {
        return new Style(color, this.bold, this.italic, this.obfuscated, this.strikethrough, this.underlined);
    }

    public Style withBold(boolean bold) {
        return new Style(this.color, bold, this.italic, this.obfuscated, this.strikethrough, this.underlined);
    }

    public Style withItalic(boolean italic) {
        return new Style(this.color, this.bold, italic, this.obfuscated, this.strikethrough, this.underlined);
    }

    public Style withObfuscated(boolean obfuscated) {
        return new Style(this.color, this.bold, this.italic, obfuscated, this.strikethrough, this.underlined);
    }

    public Style withStrikethrough(boolean strikethrough) {
        return new Style(this.color, this.bold, this.italic, this.obfuscated, strikethrough, this.underlined);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(this.color, this.bold, this.italic, this.obfuscated, this.strikethrough, underlined);
    }
}
