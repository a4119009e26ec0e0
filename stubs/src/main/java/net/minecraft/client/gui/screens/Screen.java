// Stand-in for Minecraft's Screen: its widgets, drawn in order, and the input it routes to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by the game when the screen opens: gives it the game, its font and size, then builds it. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.focused = null;
        this.init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : this.widgets) widget.extractRenderState(context, mouseX, mouseY, delta);
    }

    /** The first widget, in the order added, that takes the click becomes the focused one. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (AbstractWidget widget : this.widgets) {
            if (widget.mouseClicked(click, doubled)) {
                if (this.focused != null && this.focused != widget) this.focused.setFocused(false);
                this.focused = widget;
                widget.setFocused(true);
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        return this.focused != null && this.focused.mouseDragged(click, deltaX, deltaY);
    }

    public boolean charTyped(CharacterEvent input) {
        return this.focused != null && this.focused.charTyped(input);
    }

    /** Escape (256) closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent input) {
        if (input.key() == 256) {
            this.onClose();
            return true;
        }
        return this.focused != null && this.focused.keyPressed(input);
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }
}
