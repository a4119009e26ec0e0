/*
 * Draws a flat button: a translucent fill and thin outline that darken and grow by one pixel when
 * the button is hovered and active, with centered, unshadowed text whose color shows whether it is
 * inactive, hovered or idle. A tooltip is attached only when one is given.
 */
package taltefen.style_book;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Custom button widget to give a modern look
 */
public class BookButtonWidget extends Button {
    /**
     * Uses the default narration and sets no tooltip.
     */
    public BookButtonWidget(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public BookButtonWidget(int x, int y, int width, int height, Component message,
                            Tooltip tooltip, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        // A null tooltip leaves the button with none, so callers may pass null.
        if (tooltip != null) {
            this.setTooltip(tooltip);
        }
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // Modern rendering
        int bgColor = isHovered() && active ? 0xB32E2E2E : 0x80000000;
        int borderColor = isHovered() && active ? 0xFF171717 : 0x44000000;

        // Hover counts only on active buttons. The hovered box fills the full bounds and its
        // outline sits one pixel outside them, while the idle box is inset one pixel inside its
        // outline.
        if (isHovered() && active) {
            context.fill(getX(), getY(), getX() + width, getY() + height, bgColor);
            context.outline(getX() - 1, getY() - 1, width + 2, height + 2, borderColor);
        } else {
            context.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, bgColor);
            context.outline(getX(), getY(), width, height, borderColor);
        }

        // Text color: light gray normally, dark gray when inactive, yellow when hovered
        int textColor = 0xFFB5B5B5;
        if (!active) textColor = 0xFF404040;
        else if (isHovered()) textColor = 0xFFF7FF00;

        var client = Minecraft.getInstance();
        int textWidth = client.font.width(getMessage());
        // Centers the text: a 50-wide button with 20-wide text puts it at x+15, and a 20-high
        // button gives textY = y+6.
        int textX = getX() + width / 2 - textWidth / 2;
        int textY = getY() + (this.height - 8) / 2;

        context.text(client.font, getMessage(), textX, textY, textColor, false);
    }
}
