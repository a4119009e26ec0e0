package taltefen.style_book;

import net.minecraft.network.chat.Component;

/**
 * Represents a character with specific styling attributes to apply to the formatted text.
 */
public record StyledChar(char character, int color, boolean bold, boolean italic, boolean obfuscated, boolean strikethrough, boolean underline) {

    //Converts this styledChar into a Minecraft text component
    public Component toText() {
        return Component.literal(String.valueOf(character)).withStyle(
                style -> style.withColor(color)
                        .withBold(bold)
                        .withItalic(italic)
                        .withObfuscated(obfuscated)
                        .withStrikethrough(strikethrough)
                        .withUnderlined(underline)
        );
    }
}
