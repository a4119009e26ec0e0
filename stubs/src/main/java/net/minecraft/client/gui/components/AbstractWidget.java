// Stand-in for Minecraft's AbstractWidget: a box on a screen that draws itself and takes input.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean visible = true;
    public boolean active = true;
    protected int width;
    protected int height;
    private final int x;
    private final int y;
    private final Component message;
    private boolean hovered;
    private boolean focused;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public Component getMessage() {
        return this.message;
    }

    public boolean isHovered() {
        return this.hovered;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    /** A hidden widget draws nothing; a hovered one also draws its tooltip beside the mouse. */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (!this.visible) return;
        this.hovered = this.isMouseOver(mouseX, mouseY);
        this.extractWidgetRenderState(context, mouseX, mouseY, delta);
        if (this.hovered && this.tooltip != null) {
            // The tooltip is drawn at once as plain text at a fixed offset here, while Minecraft
            // hands it to the screen to draw above everything.
            context.text(Minecraft.getInstance().font, this.tooltip.message(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
        }
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    /** A visible, active widget takes a left click inside it. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (this.active && this.visible && click.buttonInfo().button() == 0 && this.isMouseOver(click.x(), click.y())) {
            // No click sound plays here, unlike Minecraft's widget, which plays one before
            // onClick.
            this.onClick(click);
            return true;
        }
        return false;
    }

    protected void onClick(MouseButtonEvent click) {
    }

    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        return false;
    }

    public boolean charTyped(CharacterEvent input) {
        return false;
    }

    public boolean keyPressed(KeyEvent input) {
        return false;
    }
}
