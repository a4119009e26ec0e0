// Stand-in for Minecraft's EditBox: a one-line text field that takes typing while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Called with the new value after each change. */
    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        if (this.responder != null) this.responder.accept(this.value);
    }

    public String getValue() {
        return this.value;
    }

    /** A character is added at the end while there is room. */
    @Override
    public boolean charTyped(CharacterEvent input) {
        if (!this.visible || !this.isFocused() || !StringUtil.isAllowedChatCharacter((char) input.codepoint())) return false;
        // Typing always appends at the end here; Minecraft's EditBox inserts at the cursor and
        // replaces any selection.
        if (this.value.length() < this.maxLength) this.setValue(this.value + (char) input.codepoint());
        return true;
    }

    /** Backspace (259) removes the last character. */
    @Override
    public boolean keyPressed(KeyEvent input) {
        // Only backspace is handled here; Minecraft's EditBox also takes delete, arrow keys, home,
        // end and Ctrl shortcuts.
        if (!this.visible || !this.isFocused() || input.key() != 259) return false;
        if (!this.value.isEmpty()) this.setValue(this.value.substring(0, this.value.length() - 1));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.text(this.font, this.value, this.getX() + 4, this.getY() + (this.height - 8) / 2, 0xFFE0E0E0);
    }
}
