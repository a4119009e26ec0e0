/*
 * Implements a Minecraft GUI widget that edits text in which every character carries its own color
 * and formatting flags. The `document` list of styled characters is the single model, and typing,
 * pasting, shortcuts, mouse selection, undo/redo and the text transforms (A1Z26, Base64, Base32,
 * Caesar, Atbash) all edit it through the shared `cursorIndex` and `selectionAnchor`. Layout is
 * never stored: line counting, vertical movement, mouse hit-testing and rendering each re-walk the
 * document with font widths and wrap a character to a new line when it would cross the right text
 * offset. Paste, Enter, formatting and transform edits push a document copy onto a capped undo
 * stack before they change anything. `getCompiledFragments` and `loadFromFragments` convert
 * between the per-character list and runs of `TextFragment`.
 */
package taltefen.style_book;

import taltefen.style_book.components.TextFragment;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Stack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;
import net.minecraft.util.Util;

import org.apache.commons.codec.binary.Base32;
import org.lwjgl.glfw.GLFW;

/**
 * Holds editor state in mutable fields and expects input and render callbacks to arrive in turn,
 * so none of its methods guard against concurrent access.
 */
public class RichTextEditorWidget extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private final int textOffsetX;
    private final int endTextOffsetX;
    private final int textOffsetY;
    private final int endTextOffsetY;
    /**
     * One entry per character, including '\n' line breaks; list indices are the positions that the
     * cursor, the selection and the line-break lists refer to.
     */
    private final List<StyledChar> document = new ArrayList<>();
    /**
     * Insertion point in the range 0 to `document.size()`: a typed character goes before
     * `document[cursorIndex]`, and a value equal to the size means the end of the text.
     */
    private int cursorIndex = 0;
    /**
     * -1 means no selection; otherwise the selection covers the half-open range from min(anchor,
     * cursor) to max(anchor, cursor), so an anchor equal to the cursor also counts as empty.
     */
    private int selectionAnchor = -1;
    /**
     * A snapshot pairs a copy of the character list with the cursor; the selection is not stored,
     * and restoring a snapshot clears it.
     */
    private record EditorState(List<StyledChar> documentSnapshot, int cursorIndex) {}
    /**
     * Both stacks hold whole-document copies; the undo stack is capped at 50 entries in
     * `saveUndoSnapshot`.
     */
    private final Stack<EditorState> undoHistory = new Stack<>();
    private final Stack<EditorState> redoHistory = new Stack<>();

    /**
     * Style given to newly typed, pasted or Enter-inserted characters; -1 is also the color of the
     * empty fragment returned by `getCompiledFragments`.
     */
    private int activeColor = -1;
    private boolean activeBold = false;
    private boolean activeItalic = false;
    private boolean activeStrikethrough = false;
    private boolean activeUnderline = false;
    private boolean activeObfuscated = false; // Obfuscation toggle (Ctrl+O)

    private boolean isEditable = true;
    /**
     * Uses start offsets of 4 on both axes, an end X offset of 4 and an end Y offset of 0.
     */
    public RichTextEditorWidget(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        this(font, x, y, width, height, 4, 4, 4, 0, placeholder, message);
    }
    /**
     * Uses the start offsets as the end offsets too, so the text area is inset equally on opposite
     * sides.
     */
    public RichTextEditorWidget(Font font, int x, int y, int width, int height, int textOffsetX, int textOffsetY, Component placeholder, Component message) {
        this(font, x, y, width, height, textOffsetX, textOffsetY, textOffsetX, textOffsetY, placeholder, message);
    }
    /**
     * The bottom inset is taken from `textOffsetY`; only the right inset is given separately.
     */
    public RichTextEditorWidget(Font font, int x, int y, int width, int height, int textOffsetX, int textOffsetY, int endTextOffsetX, Component placeholder, Component message) {
        this(font, x, y, width, height, textOffsetX, textOffsetY, endTextOffsetX, textOffsetY, placeholder, message);
    }
    public RichTextEditorWidget(Font font, int x, int y, int width, int height, int textOffsetX, int textOffsetY, int endTextOffsetX, int endTextOffsetY, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
        this.textOffsetX = textOffsetX;
        this.textOffsetY = textOffsetY;
        this.endTextOffsetX = endTextOffsetX;
        this.endTextOffsetY = endTextOffsetY;
    }
    /**
     * Called before an edit so that undo returns to the state just before it.
     */
    private void saveUndoSnapshot() {
        // A new edit starts a new branch of history, so states undone earlier can no longer be
        // redone.
        redoHistory.clear();
        // The list is copied so later edits to `document` do not change the snapshot; the
        // characters themselves are shared, which is harmless because edits replace them with new
        // instances through `set` instead of changing them.
        undoHistory.push(new EditorState(new ArrayList<>(document), cursorIndex));
        // `Stack` keeps its bottom at index 0, so `remove(0)` drops the oldest snapshot; a 51st
        // push leaves the 50 most recent.
        if (undoHistory.size() > 50) {
            undoHistory.remove(0);
        }
    }
    /**
     * Swaps the live document with the top undo snapshot, pushing the current state to the redo
     * stack so Ctrl+Y or Ctrl+Shift+Z can bring it back.
     */
    private void performUndo() {
        if (undoHistory.isEmpty()) return;
        redoHistory.push(new EditorState(new ArrayList<>(document), cursorIndex));
        EditorState previousState = undoHistory.pop();
        document.clear();
        document.addAll(previousState.documentSnapshot());
        cursorIndex = previousState.cursorIndex();
        // The old selection indices may not fit the restored text, so the selection is dropped.
        selectionAnchor = -1;
    }
    /**
     * Mirror of `performUndo`: the current state goes to the undo stack and the top redo snapshot
     * is restored.
     */
    private void performRedo() {
        if (redoHistory.isEmpty()) return;
        undoHistory.push(new EditorState(new ArrayList<>(document), cursorIndex));
        EditorState nextState = redoHistory.pop();
        document.clear();
        document.addAll(nextState.documentSnapshot());
        cursorIndex = nextState.cursorIndex();
        selectionAnchor = -1;
    }
    /**
     * These toggles change only the style used for future input and leave the document unchanged.
     */
    public void toggleBold() { this.activeBold = !this.activeBold; }
    public void toggleObfuscated() { this.activeObfuscated = !this.activeObfuscated; }
    public void toggleItalic() { this.activeItalic = !this.activeItalic; }
    /**
     * Changes only the color for future input; `setColorAndApply` also recolors the selection.
     */
    public void setColor(int color) { this.activeColor = color; }
    /**
     * Sets the input color, and when a selection exists, recolors every selected character while
     * keeping its other flags; an undo snapshot is taken only in that case.
     */
    public void setColorAndApply(int color) {
        this.activeColor = color;
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            saveUndoSnapshot();
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            for (int i = start; i < end; i++) {
                StyledChar oldChar = document.get(i);
                StyledChar updatedChar = new StyledChar(
                        oldChar.character(),
                        color,
                        oldChar.bold(),
                        oldChar.italic(),
                        oldChar.obfuscated(),
                        oldChar.strikethrough(),
                        oldChar.underline()
                );
                document.set(i, updatedChar);
            }
        }
    }
    /**
     * Inserts one typed character with the active style at the cursor, replacing any selection
     * first.
     */
    public boolean charTyped(CharacterEvent input){
        char chr = (char) input.codepoint();
         // A hidden or read-only editor rejects typing before focus is checked.
         if(!this.visible || !this.isEditable) return false;
         if (this.isFocused() && StringUtil.isAllowedChatCharacter(chr)) {
            // A snapshot is taken only when a space is typed, so one undo step restores the text
            // as it was before the most recent space.
            if (chr == ' ') saveUndoSnapshot();
            // Typing over a selection removes it first, which moves the cursor to the selection
            // start where the new character goes.
            deleteSelection();
            StyledChar newChar = new StyledChar(chr, activeColor, activeBold, activeItalic, activeObfuscated, activeStrikethrough, activeUnderline);
            this.document.add(this.cursorIndex, newChar);
            // The character is inserted first and measured after; if the wrapped text now needs
            // more lines than fit, it is removed again and the keystroke is reported as unhandled,
            // leaving the cursor unchanged.
            if (getLineCount() > this.getMaxLines()){
                this.document.remove(this.cursorIndex);
                return false;
            }
            this.cursorIndex++;
            this.selectionAnchor = -1;
            return true;
        }
        return false;
    }
    /**
     * Returns the document index where each displayed line starts, always beginning with 0, using
     * the same wrap rule as `getLineCount`.
     */
    private List<Integer> getLineBreaks() {
        List<Integer> breaks = new ArrayList<>();
        breaks.add(0);
        if (this.document == null || this.document.isEmpty()) {
            return breaks;
        }

        int currentLineWidth = 0;
        // Available text width: with width 120 and both X offsets 4, a line holds at most 112
        // pixels.
        int maxLineWidth = this.width - this.textOffsetX - this.endTextOffsetX;

        for (int i = 0; i < this.document.size(); i++) {
            StyledChar c = this.document.get(i);

            // A line that ends in a newline includes that newline, so the next line starts at i +
            // 1.
            if (c.character() == '\n') {
                breaks.add(i + 1);
                currentLineWidth = 0;
                continue;
            }

            int charWidth = font.width(String.valueOf(c.character()));
            // Bold characters are counted one pixel wider here, as in `getLineCount` and
            // `moveCursorVertically`.
            if (c.bold()) charWidth++;

            // A character that does not fit starts the next line itself. With a 20-pixel limit and
            // 6-pixel characters, the first three use 18 pixels, the fourth would reach 24, so a
            // break is added at index 3 and the new line width is 6.
            if (currentLineWidth + charWidth > maxLineWidth) {
                breaks.add(i);
                currentLineWidth = charWidth;
            } else {
                currentLineWidth += charWidth;
            }
        }
        return breaks;
    }
    /**
     * Moves the cursor one line up (direction -1) or down (+1), keeping it as close as possible to
     * its current horizontal pixel position, and clears the selection.
     */
    private void moveCursorVertically(int direction) {
        if (this.document.isEmpty()) return;

        // Breaks are recomputed on each call because any edit or style change can move wrap
        // points.
        List<Integer> breaks = this.getLineBreaks();
        int currentLine = 0;
        // The cursor's line is the last one whose start is at or before the cursor, so a cursor
        // sitting exactly on a wrap index belongs to the later line.
        for (int i = 0; i < breaks.size(); i++) {
            if (this.cursorIndex >= breaks.get(i)) {
                currentLine = i;
            } else {
                break;
            }
        }
        // Pixel distance from the start of the line to the cursor, measured with the same width
        // rule as the line breaks.
        int targetPixelX = 0;
        int currentLineStart = breaks.get(currentLine);
        for (int i = currentLineStart; i < this.cursorIndex; i++) {
            StyledChar c = this.document.get(i);
            int cw = this.font.width(String.valueOf(c.character()));
            if (c.bold()) cw++;
            targetPixelX += cw;
        }
        int targetLine = currentLine + direction;

        // Moving up from the first line jumps to the start of the document, and moving down from
        // the last line jumps to its end.
        if (targetLine < 0) {
            this.cursorIndex = 0;
            this.selectionAnchor = -1;
            return;
        }
        if (targetLine >= breaks.size()) {
            this.cursorIndex = this.document.size();
            this.selectionAnchor = -1;
            return;
        }
        int targetLineStart = breaks.get(targetLine);
        int targetLineEnd = (targetLine + 1 < breaks.size()) ? breaks.get(targetLine + 1) : this.document.size();
        // A trailing newline is left out of the target line, so the cursor cannot land after it,
        // which would put it at the start of the following line.
        if (targetLineEnd > targetLineStart && this.document.get(targetLineEnd - 1).character() == '\n') {
            targetLineEnd--;
        }
        int newPixelX = 0;
        int newCursor = targetLineStart;

        // Advances past each character whose midpoint is still at or left of the target X, so the
        // cursor snaps to the nearer edge. For a target of 10 with 6-pixel characters: 0+3 and 6+3
        // pass, 12+3 exceeds 10, so the cursor ends at x = 12, closer than 6.
        for (int i = targetLineStart; i < targetLineEnd; i++) {
            StyledChar c = this.document.get(i);
            int cw = this.font.width(String.valueOf(c.character()));
            if (c.bold()) cw++;
            if (newPixelX + (cw / 2) > targetPixelX) {
                break;
            }
            newPixelX += cw;
            newCursor = i + 1;
        }

        this.cursorIndex = newCursor;
        this.selectionAnchor = -1;
    }
    /**
     * Copies the selected characters as plain text to the system clipboard, losing all formatting;
     * nothing happens without a selection.
     */
    private void copySelection() {
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);

            StringBuilder clipboardText = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (document.get(i).obfuscated() && document.get(i).character() != ' ' && !isEditable){
                    clipboardText.append("_");
                } else{
                    clipboardText.append(document.get(i).character());
                }
            }
            Minecraft.getInstance().keyboardHandler.setClipboard(clipboardText.toString());
        }
    }
    /**
     * Inserts the clipboard text at the cursor with the active style, replacing any selection; the
     * whole paste is one undo step.
     */
    private void pasteFromClipboard() {
        saveUndoSnapshot();
        String clipboard = Minecraft.getInstance().keyboardHandler.getClipboard();
        if (clipboard == null || clipboard.isEmpty()) return;
        this.deleteSelection();
        for (int i = 0; i < clipboard.length(); i++) {
            char c = clipboard.charAt(i);
            // Characters not allowed in chat are skipped, but '\n' is kept so pasted text keeps
            // its line breaks.
            if (StringUtil.isAllowedChatCharacter(c) || c == '\n') {
                this.document.add(this.cursorIndex, new StyledChar(c, activeColor, activeBold, activeItalic, activeObfuscated, activeStrikethrough, activeUnderline));
                // As in charTyped, a character that pushes the text past getMaxLines is removed
                // again, and the rest of the clipboard is dropped.
                if (getLineCount() > this.getMaxLines()) {
                    this.document.remove(this.cursorIndex);
                    break;
                }
                this.cursorIndex++;
            }
        }
        this.selectionAnchor = -1;
    }
    /**
     * Counts displayed lines with the same wrap rule as `getLineBreaks`, but measured in widget
     * coordinates: starting at `textOffsetX` and wrapping past `width - endTextOffsetX` gives the
     * same available width. An empty document counts as one line.
     */
    public int getLineCount() {
        if (this.document == null || this.document.isEmpty()) {
            return 1;
        }

        int lineCount = 1;
        // With width 120 and both X offsets 4, a line runs from 4 up to 116, the same 112 pixels
        // `getLineBreaks` allows.
        int currentLineWidth = this.textOffsetX; // Account for the starting X offset
        int maxLineWidth = this.width - this.endTextOffsetX; // Account for the ending X offset

        for (StyledChar styledChar : this.document) {
            if (styledChar.character() == '\n') {
                lineCount++;
                currentLineWidth = this.textOffsetX; // Reset horizontal advance
                continue;
            }

            int charWidth = this.font.width(String.valueOf(styledChar.character()));
            if (styledChar.bold()) charWidth += 1; // Factor in bold pixel advance

            // If adding this character exceeds our widget bounds, wrap to a new line
            if (currentLineWidth + charWidth > maxLineWidth) {
                lineCount++;
                currentLineWidth = this.textOffsetX + charWidth; // Start new line with this character's width
            } else {
                currentLineWidth += charWidth;
            }
        }

        return lineCount;
    }
    /**
     * This reads live key state from the GLFW window.
     */
    private boolean isShiftDown() {
        long handle = Minecraft.getInstance().getWindow().handle();
        return GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }
    /**
     * Like `isShiftDown`, this reads live GLFW state, so either Control key counts regardless of
     * the modifiers recorded in the key event.
     */
    private boolean isControlDown() {
        long handle = Minecraft.getInstance().getWindow().handle();
        return GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }
    /**
     * Handles editing shortcuts and navigation keys; a true return marks the key as consumed. An
     * unfocused editor ignores every key.
     */
    public boolean keyPressed(KeyEvent input) {
        if (!this.isFocused()) return false;
        boolean hasShiftDown = isShiftDown();
        boolean hasControlDown = isControlDown();
        int keyCode = input.key();
        // Copy (Ctrl+C) is handled before the editable check so that text can still be
        // copied from a read-only editor.
        if (hasControlDown && keyCode == GLFW.GLFW_KEY_C) {
            copySelection();
            return true;
        }
        // All keys below need a visible, editable editor; otherwise only Ctrl+C above is handled.
        if (this.visible && this.isEditable){
            if (hasControlDown) {
                if (keyCode == GLFW.GLFW_KEY_Z) {
                    if (hasShiftDown) performRedo();
                    else performUndo();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_Y) {
                    performRedo();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_A) {
                    this.selectionAnchor = 0;
                    this.cursorIndex = this.document.size();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_B) { // Bold
                    this.applyBoldToSelection();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_I) { // Italic
                    this.applyItalicToSelection();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_O) { // Obfuscated/Magic
                    this.applyObfuscationToSelection();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_U) { // Underline
                    this.applyUnderlineToSelection();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_S) { // Strikethrough
                    this.applyStrikethroughToSelection();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_V) { // Paste
                    pasteFromClipboard();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_X) { // Cut
                    copySelection();
                    deleteSelection();
                    return true;
                }
            }
            // Control keys that match no shortcut fall through to here, so Ctrl+Backspace deletes
            // like Backspace. With a selection, the selection is removed; otherwise the character
            // before the cursor is.
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (!this.deleteSelection()) {
                    if (this.cursorIndex > 0) {
                        this.document.remove(this.cursorIndex - 1);
                        this.cursorIndex--;
                    }
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_DELETE) {
                if (!this.deleteSelection()) {
                    if (this.cursorIndex < this.document.size()) {
                        this.document.remove(this.cursorIndex);
                    }
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_LEFT) {
                if (hasShiftDown) {
                    if (this.selectionAnchor == -1) this.selectionAnchor = this.cursorIndex;
                } else {
                    this.selectionAnchor = -1;
                }
                if (this.cursorIndex > 0) this.cursorIndex--;
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                if (hasShiftDown) {
                    if (this.selectionAnchor == -1) this.selectionAnchor = this.cursorIndex;
                } else {
                    this.selectionAnchor = -1;
                }
                if (this.cursorIndex < this.document.size()) this.cursorIndex++;
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_UP) {
                this.moveCursorVertically(-1);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_DOWN) {
                this.moveCursorVertically(1);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // A newline adds a line, so it is allowed only while the current count is below
                // the maximum; otherwise the key is reported as unhandled.
                if (this.getLineCount() < this.getMaxLines()){
                    this.saveUndoSnapshot();
                    this.deleteSelection();
                    this.document.add(this.cursorIndex, new StyledChar('\n', this.activeColor, this.activeBold, this.activeItalic, this.activeObfuscated, this.activeStrikethrough, this.activeUnderline));
                    this.cursorIndex++;
                    this.selectionAnchor = -1;
                    return true;
                } else{
                    return false;
                }
            }
            return false;
        }
        return false;
    }
    /**
     * This widget adds nothing to narration.
     */
    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
    }
    /**
     * Clicking inside the widget focuses it and, with the left button, places the cursor; clicking
     * outside unfocuses it and leaves the event unhandled.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (!this.visible) return false;
        double mouseX = click.x();
        double mouseY = click.y();
        // Hit test on the widget's own box; the upper edges are exclusive.
        boolean isHovered = mouseX >= this.getX() && mouseX < this.getX() + this.width && mouseY >= this.getY() && mouseY < this.getY() + this.height;
        if (isHovered) {
            this.setFocused(true);
            // Button 0 is the left button; other buttons only focus the editor.
            if (click.buttonInfo().button() == 0) {
                int clickedIndex = this.getCursorIndexFromMouse(mouseX, mouseY);
                if (this.isShiftDown()) {
                    if (this.selectionAnchor == -1) this.selectionAnchor = this.cursorIndex;
                } else {
                    this.selectionAnchor = clickedIndex;
                }
                this.cursorIndex = clickedIndex;
            }
            return true;
        } else {
            this.setFocused(false);
            return false;
        }
    }
    /**
     * A left-button drag moves only the cursor, so the selection grows from the anchor the click
     * set.
     */
    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        if (this.isFocused() && click.buttonInfo().button() == 0) {
            this.cursorIndex = this.getCursorIndexFromMouse(click.x(), click.y());
            return true;
        }
        return super.mouseDragged(click, deltaX, deltaY);
    }
    /**
     * Maps a screen point to a document index by walking the text with the same wrapping as the
     * renderer, returning the index nearest the click on the line under the pointer.
     */
    private int getCursorIndexFromMouse(double mouseX, double mouseY) {
        int startX = this.getX() + this.textOffsetX;
        int startY = this.getY() + this.textOffsetY;
        int maxX = this.getX() + this.width - this.endTextOffsetX;
        int currentX = startX;
        int currentY = startY;
        int lineHeight = this.font.lineHeight + 2;
        // Clicks above the first line go to the start; clicks below the last line fall through the
        // loop and return the document size.
        if (mouseY < currentY) return 0;
        for (int i = 0; i < this.document.size(); i++) {
            StyledChar styledChar = this.document.get(i);
            char c = styledChar.character();
            // A click on a line that ends in a newline, but right of all its characters, places
            // the cursor before that newline.
            if (c == '\n') {
                if (mouseY >= currentY && mouseY < currentY + lineHeight) return i;
                currentX = startX;
                currentY += lineHeight;
            } else {
                int charWidth = this.font.width(styledChar.toText());
                // A character that wraps closes the current line; a click on that line right of
                // its last character returns i, the end of that line.
                if (currentX + charWidth > maxX) {
                    if (mouseY >= currentY && mouseY < currentY + lineHeight) return i;
                    currentX = startX;
                    currentY += lineHeight;
                }
                if (mouseY >= currentY && mouseY < currentY + lineHeight) {
                    // Left of a character's midpoint selects the position before it. Right of it,
                    // the position after is returned only when no further character exists on this
                    // line; otherwise the next character decides.
                    if (mouseX < currentX + (charWidth / 2.0)) return i;
                    boolean isLastCharInDocument = i == this.document.size() - 1;
                    boolean isNextCharNewline = !isLastCharInDocument && this.document.get(i + 1).character() == '\n';
                    boolean willNextCharWrap = !isLastCharInDocument && (currentX + charWidth + this.font.width(this.document.get(i + 1).toText())) > maxX;
                    if (mouseX >= currentX + (charWidth / 2.0) && (isLastCharInDocument || isNextCharNewline || willNextCharWrap)) return i + 1;
                }
                currentX += charWidth;
            }
        }
        // Reached when the pointer is below every line, or right of the last line's end in a case
        // not caught above.
        return this.document.size();
    }
    public void setEditable(boolean editable){
        this.isEditable = editable;
    }
    /**
     * Lines are counted at their drawn height (font height + 2) between the top and bottom offsets.
     * For example, with height 180, textOffsetY 4, endTextOffsetY 0 and a font line height of 9,
     * this allows 16 lines.
     */
    private int getMaxLines(){
        return (height - this.textOffsetY - this.endTextOffsetY) / (this.font.lineHeight + 2);
    }
    /**
     * Compresses the document into runs of characters with identical color and flags, in document
     * order, for saving; `loadFromFragments` reverses this. Bold "ab" followed by plain "c" gives
     * two fragments.
     */
    public List<TextFragment> getCompiledFragments() {
        List<TextFragment> mergedFragments = new ArrayList<>();

        if (this.document.isEmpty()) {
            // An empty document still yields one fragment, empty and unstyled with color -1, so
            // callers always get at least one entry.
            mergedFragments.add(new TextFragment("", -1, false, false, false, false, false));
            return mergedFragments;
        }

        // The first character opens the first run; each character that differs in any field closes
        // the current run and opens a new one.
        StyledChar currentGroup = this.document.get(0);
        StringBuilder groupedText = new StringBuilder().append(currentGroup.character());

        for (int i = 1; i < this.document.size(); i++) {
            StyledChar nextChar = this.document.get(i);

            // Group consecutive characters with identical formatting into a single fragment
            if (nextChar.color() == currentGroup.color() &&
                    nextChar.bold() == currentGroup.bold() &&
                    nextChar.italic() == currentGroup.italic() &&
                    nextChar.obfuscated() == currentGroup.obfuscated() &&
                    nextChar.strikethrough() == currentGroup.strikethrough() &&
                    nextChar.underline() == currentGroup.underline()) {
                groupedText.append(nextChar.character());
            } else {
                mergedFragments.add(new TextFragment(
                        groupedText.toString(),
                        currentGroup.color(),
                        currentGroup.bold(),
                        currentGroup.italic(),
                        currentGroup.obfuscated(),
                        currentGroup.strikethrough(),
                        currentGroup.underline()
                ));

                currentGroup = nextChar;
                groupedText = new StringBuilder().append(nextChar.character());
            }
        }

        // The last run is never closed inside the loop, so it is added here.
        mergedFragments.add(new TextFragment(
                groupedText.toString(),
                currentGroup.color(),
                currentGroup.bold(),
                currentGroup.italic(),
                currentGroup.obfuscated(),
                currentGroup.strikethrough(),
                currentGroup.underline()
        ));

        return mergedFragments;
    }
    /**
     * Replaces the document with the characters of each fragment, each taking that fragment's
     * style, so `getCompiledFragments` followed by this call rebuilds the same text.
     */
    public void loadFromFragments(List<TextFragment> savedFragments) {
        this.document.clear();
        for (TextFragment frag : savedFragments) {
            String text = frag.text();
            for (int i = 0; i < text.length(); i++) {
                this.document.add(new StyledChar(
                        text.charAt(i),
                        frag.color(),
                        frag.bold(),
                        frag.italic(),
                        frag.obfuscated(),
                        frag.strikethrough(),
                        frag.underline()
                ));
            }
        }
        // Puts the cursor at the end of the loaded text; the undo and redo stacks and the
        // selection anchor are not touched.
        this.cursorIndex = this.document.size();
    }
    /**
     * Removes the selected range and collapses the cursor to its start. Returns true when a
     * non-empty selection was present, which lets Backspace and Delete skip their single-character
     * removal.
     */
    private boolean deleteSelection() {
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            // The end is clamped to the document size so the removal loop stays in range.
            if (end > this.document.size()) {
                end = this.document.size();
            }
            // Removing from the back keeps the indices of the not-yet-removed characters valid.
            for (int i = end - 1; i >= start; i--) this.document.remove(i);
            this.cursorIndex = start;
            this.selectionAnchor = -1;
            return true;
        }
        return false;
    }
    /**
     * With a selection, sets bold on all selected characters; otherwise it toggles bold for future
     * input. The snapshot is taken in both cases.
     */
    public void applyBoldToSelection() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            // The first selected character decides the new state for the whole range: if it is
            // bold, all become plain; if not, all become bold, so mixed selections are made
            // uniform.
            boolean targetBoldState = !this.document.get(start).bold();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                StyledChar updatedChar = new StyledChar(oldChar.character(), oldChar.color(), targetBoldState, oldChar.italic(), oldChar.obfuscated(), oldChar.strikethrough(), oldChar.underline());
                this.document.set(i, updatedChar);
            }
        } else {
            this.activeBold = !this.activeBold;
        }
    }
    /**
     * Works like `applyBoldToSelection`, with the first selected character's italic flag deciding
     * the state for the range.
     */
    public void applyItalicToSelection() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            boolean targetItalicState = !this.document.get(start).italic();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                StyledChar updatedChar = new StyledChar(oldChar.character(), oldChar.color(), oldChar.bold(), targetItalicState, oldChar.obfuscated(), oldChar.strikethrough(), oldChar.underline());
                this.document.set(i, updatedChar);
            }
        } else {
            this.activeItalic = !this.activeItalic;
        }
    }
    public void applyObfuscationToSelection() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            boolean targetObfuscationState = !this.document.get(start).obfuscated();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                StyledChar updatedChar = new StyledChar(oldChar.character(), oldChar.color(), oldChar.bold(), oldChar.italic(), targetObfuscationState, oldChar.strikethrough(), oldChar.underline());
                this.document.set(i, updatedChar);
            }
        } else {
            this.activeObfuscated = !this.activeObfuscated;
        }
    }
    /**
     * Same pattern for strikethrough, keyed on the first selected character.
     */
    public void applyStrikethroughToSelection() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            boolean targetStrikethroughState = !this.document.get(start).strikethrough();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                StyledChar updatedChar = new StyledChar(oldChar.character(), oldChar.color(), oldChar.bold(), oldChar.italic(), oldChar.obfuscated(), targetStrikethroughState, oldChar.underline());
                this.document.set(i, updatedChar);
            }
        } else {
            this.activeStrikethrough = !this.activeStrikethrough;
        }
    }
    /**
     * Same pattern for underline, keyed on the first selected character.
     */
    public void applyUnderlineToSelection() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            boolean targetUnderlineState = !this.document.get(start).underline();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                StyledChar updatedChar = new StyledChar(oldChar.character(), oldChar.color(), oldChar.bold(), oldChar.italic(), oldChar.obfuscated(), oldChar.strikethrough(), targetUnderlineState);
                this.document.set(i, updatedChar);
            }
        } else {
            this.activeUnderline = !this.activeUnderline;
        }
    }
    /**
     * Replaces the selection with the 1-based alphabet position of each letter followed by a
     * space, keeping each letter's style; every other character is dropped. "Hi!" becomes "8 9 ".
     */
    public void A1Z26() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            List<StyledChar> newChars = new ArrayList<>();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                char c = oldChar.character();
                // The index is computed from the uppercase letter relative to 'A': 'h' gives 'H' -
                // 'A' + 1 = 8, and 'z' gives "26" as two digit characters.
                if (Character.isLetter(c)) {
                    char upperC = Character.toUpperCase(c);
                    int alphaIndex = upperC - 'A' + 1;
                    String replacement = String.valueOf(alphaIndex);
                    for (char digit : replacement.toCharArray()) {
                        newChars.add(new StyledChar(digit, oldChar.color(), oldChar.bold(), oldChar.italic(), oldChar.obfuscated(), oldChar.strikethrough(), oldChar.underline()));
                    }
                    newChars.add(new StyledChar(' ', oldChar.color(), oldChar.bold(), oldChar.italic(), oldChar.obfuscated(), oldChar.strikethrough(), oldChar.underline()));
                }
            }
            // Removing the selection moves the cursor to `start`, so the new characters are
            // inserted there and the cursor ends before them.
            this.deleteSelection();
            this.document.addAll(start, newChars);
        }
    }
    /**
     * Replaces the selection with its Base64 encoding; every output character takes the style of
     * the first selected character. "Hi" becomes "SGk=".
     */
    public void base64Encode() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);

            StringBuilder selectedText = new StringBuilder();
            for (int i = start; i < end; i++) {
                selectedText.append(this.document.get(i).character());
            }
            // Per-character styles cannot carry over because the encoded text has a different
            // length, so one style is used for the whole result.
            StyledChar firstChar = this.document.get(start);
            // `getBytes()` uses the platform default charset, so non-ASCII text encodes through
            // that charset.
            String encoded = Base64.getEncoder().encodeToString(selectedText.toString().getBytes());
            List<StyledChar> newChars = new ArrayList<>();
            for (char c : encoded.toCharArray()) {
                newChars.add(new StyledChar(c, firstChar.color(), firstChar.bold(), firstChar.italic(), firstChar.obfuscated(), firstChar.strikethrough(), firstChar.underline()));
            }
            this.deleteSelection();
            this.document.addAll(start, newChars);
        }
    }
    /**
     * One shared Apache Commons Codec encoder serves every instance.
     */
    private static final Base32 B32 = new Base32();
    /**
     * Same as `base64Encode` but with Base32: "Hi" becomes "JBUQ====", padded to a multiple of
     * eight characters.
     */
    public void base32Encode() {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            StringBuilder selectedText = new StringBuilder();
            for (int i = start; i < end; i++) {
                selectedText.append(this.document.get(i).character());
            }
            StyledChar firstChar = this.document.get(start);
            String encoded = B32.encodeToString(selectedText.toString().getBytes());
            List<StyledChar> newChars = new ArrayList<>();
            for (char c : encoded.toCharArray()) {
                newChars.add(new StyledChar(c, firstChar.color(), firstChar.bold(), firstChar.italic(), firstChar.obfuscated(), firstChar.strikethrough(), firstChar.underline()));
            }
            this.deleteSelection();
            this.document.addAll(start, newChars);
        }
    }
    /**
     * Reads a shift amount from digits at the start of the selection and applies
     * `caesarShift(int)`; when no usable number is found, the shift is 1. It takes no snapshot
     * itself, since the shift method does.
     */
    public void caesarShift(){
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {

            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);

            // Only the first three selected characters are inspected; positions outside the
            // selection are null.
            StyledChar char1 = this.document.get(start);
            StyledChar char2 = start + 1 < end ? this.document.get(start+1) : null;
            StyledChar char3 = start + 2 < end ? this.document.get(start+2) : null;
            StringBuilder text_number = new StringBuilder();
            // A leading digit starts the number; a leading non-whitespace, non-digit character
            // gives up at once with a shift of 1.
            if (Character.isDigit(char1.character())){
                text_number.append(char1.character());
            }else{
                if (!Character.isWhitespace(char1.character())){
                    this.caesarShift(1);
                    return;
                }
            }
            if (char2 != null && Character.isDigit(char2.character())){
                text_number.append(char2.character());
            }
            // A third digit counts only after leading whitespace, so the number is at most two
            // digits long either way: "13 uryyb" gives 13, " 5x" gives 5, " 12abc" gives 12, and
            // "1x2" gives 1.
            if (char3 != null && Character.isDigit(char3.character())){
                if (Character.isWhitespace(char1.character())) {
                    text_number.append(char3.character());
                }
            }
            if (text_number.isEmpty()){
                this.caesarShift(1);
                return;
            }
            // The digits stay in the text; the shift method changes only letters.
            int shift = Integer.parseInt(text_number.toString());
            this.caesarShift(shift);
        }
    }
    /**
     * Rotates each selected letter forward by `shift` positions within its own case, keeping its
     * style; other characters keep their original entries.
     */
    public void caesarShift(int shift) {
        saveUndoSnapshot();
        if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            List<StyledChar> newChars = new ArrayList<>();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                char c = oldChar.character();
                if (Character.isLetter(c)) {
                    boolean isUpper = Character.isUpperCase(c);
                    char base = isUpper ? 'A' : 'a';
                    // Shifts the letter's offset from 'A' or 'a' modulo 26: 'y' with shift 3 gives
                    // (24 + 3) % 26 = 1, which is 'b'.
                    char shifted = (char) ((c - base + shift) % 26 + base);
                    newChars.add(new StyledChar(shifted, oldChar.color(), oldChar.bold(), oldChar.italic(), oldChar.obfuscated(), oldChar.strikethrough(), oldChar.underline()));
                } else {
                    newChars.add(oldChar);
                }
            }
            this.deleteSelection();
            this.document.addAll(start, newChars);
        }
    }
    /**
     * Replaces each selected letter with its mirror in the alphabet (A and Z swap, B and Y, and so
     * on), keeping case and style; applying it twice restores the text.
     */
    public void atbashCipher() {
        saveUndoSnapshot();
         if (this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex) {
            int start = Math.min(this.cursorIndex, this.selectionAnchor);
            int end = Math.max(this.cursorIndex, this.selectionAnchor);
            List<StyledChar> newChars = new ArrayList<>();
            for (int i = start; i < end; i++) {
                StyledChar oldChar = this.document.get(i);
                char c = oldChar.character();
                if (Character.isLetter(c)) {
                    boolean isUpper = Character.isUpperCase(c);
                    char base = isUpper ? 'A' : 'a';
                    // The mirror is computed on the uppercase letter and placed back in the
                    // original case: 'b' gives 'Z' - 'B' = 24, and 'a' + 24 = 'y'.
                    char atbash = (char) (base + ('Z' - Character.toUpperCase(c)));
                    newChars.add(new StyledChar(atbash, oldChar.color(), oldChar.bold(), oldChar.italic(), oldChar.obfuscated(), oldChar.strikethrough(), oldChar.underline()));
                } else {
                    newChars.add(oldChar);
                }
            }
            this.deleteSelection();
            this.document.addAll(start, newChars);
        }
    }
    /**
     * Draws the background texture, then walks the document with the same wrap rule as the mouse
     * mapping, drawing the cursor, selection highlight and each character in turn.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The texture is stretched to the widget size, since the drawn region and the full texture
        // size both equal the widget's width and height.
        context.blit(RenderPipelines.GUI_TEXTURED, StyleBookClient.BOOK_TEXTURE, this.getX(), this.getY(), 0.0F, 0.0F, this.width, this.height, this.width, this.height);
        int startX = this.getX() + this.textOffsetX;
        int startY = this.textOffsetY;
        int maxX = this.getX() + this.width - this.endTextOffsetX;
        int currentX = startX;
        int currentY = this.getY() + startY;
        int lineHeight = this.font.lineHeight + 2;
        // The loop runs to `document.size()` inclusive so a cursor at the end of the text is still
        // drawn, and breaks before reading a character there.
        for (int i = 0; i <= this.document.size(); i++) {
            // The cursor blinks by alternating every 300 ms and is drawn only while focused and
            // editable.
            if (i == this.cursorIndex && this.isFocused() && (Util.getMillis() / 300L) % 2 == 0 && this.isEditable) {
                // A one-pixel-wide bar in the active color with 1 subtracted from the alpha byte:
                // for the default -1 this is 0xFEFFFFFF.
                context.fill(currentX, currentY - 1, currentX + 1, currentY + lineHeight - 1, this.activeColor - (1 << 24));
            }
            if (i == this.document.size()) break;
            StyledChar styledChar = this.document.get(i);
            char c = styledChar.character();
            if (c == '\n') {
                currentX = startX;
                currentY += lineHeight;
            } else {
                Component charText = styledChar.toText();
                int charWidth = this.font.width(charText);
                boolean hasSelection = this.selectionAnchor != -1 && this.selectionAnchor != this.cursorIndex;
                int selMin = hasSelection ? Math.min(this.cursorIndex, this.selectionAnchor) : -1;
                int selMax = hasSelection ? Math.max(this.cursorIndex, this.selectionAnchor) : -1;
                // Wrapping happens before the highlight and text are drawn, so a wrapped character
                // is drawn entirely on the new line.
                if (currentX + charWidth > maxX) {
                    currentX = startX;
                    currentY += lineHeight;
                }
                // Each selected character gets its own opaque blue highlight rectangle the height
                // of a full line.
                if (hasSelection && i >= selMin && i < selMax) {
                    context.fill(RenderPipelines.GUI_TEXT_HIGHLIGHT, currentX, currentY, currentX + charWidth, currentY + lineHeight, 0xFF0000FF);
                }
                context.text(this.font, charText, currentX, currentY, 0xFFFFFFFF);
                currentX += charWidth;
            }
        }
    }
}
