// Stand-in for Minecraft's Button: a widget that calls its OnPress when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Button extends AbstractWidget {
    public static final CreateNarration DEFAULT_NARRATION = new CreateNarration() {
    };
    private final OnPress onPress;

    /**
     * The narration argument is dropped here; Minecraft's Button keeps it to build its narration.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void onClick(MouseButtonEvent click) {
        this.onPress.onPress(this);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.extractContents(context, mouseX, mouseY, delta);
    }

    protected abstract void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks);

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
    }
}
