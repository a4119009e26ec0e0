package taltefen.style_book;

import taltefen.style_book.components.FormatBookComponent;
import taltefen.style_book.components.FormatPage;
import taltefen.style_book.components.ModComponents;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/**
 * The actual book editor interface
 */
public class StyleBookEditScreen extends Screen {
    private final ItemStack itemStack;
    // The book's data as the screen opened, for its title line
    private final FormatBookComponent bookData;
    private final List<FormatPage> bookPages = new ArrayList<>();

    // Page number and lock state
    private int currentPage = 0;
    private boolean isLocked = false;
    private boolean isSigningMode = false;
    private RichTextEditorWidget editor;

    // Book menu navigation and signing widgets
    private Button nextPageButton;
    private Button previousPageButton;
    private BookButtonWidget unlockButton;
    private EditBox titleField;
    private EditBox authorField;
    private EditBox hexInput;
    private BookButtonWidget finalizeButton;
    private BookButtonWidget cancelSignButton;
    private BookButtonWidget signBookButton;
    private final List<AbstractWidget> editorWidgets = new ArrayList<>();
    private final List<AbstractWidget> signingWidgets = new ArrayList<>();

    //  Toolbar colors (grayscale to pure white, then classic Minecraft colors)
    private final int[] COLOR_PALETTE = {
            0x000000, 0x555555, 0xAAAAAA, 0xFFFFFF, //  Black, Gray, Light Gray, White
            0xFF5555, 0xFFAA00, 0xFFFF55, 0x55FF55, //  Red, Gold, Yellow, Green
            0x55FFFF, 0x5555FF, 0xFF55FF, 0xAA00AA, //  Aqua, Blue, Pink, Purple
            0xAA0000, 0x00AA00, 0x00AAAA, 0x0000AA, //  Dark Red, Dark Green, Dark Aqua, Dark Blue
    };

    //  Color palette coordinates
    private final int paletteX = 100;
    private final int paletteY = 5;
    private final int swatchSize = 10;


    public StyleBookEditScreen(ItemStack itemStack, int width, int height) {
        super(Component.literal("Edit Format Book"));
        this.itemStack = itemStack;

        // Pull existing data from the component, or use the default
        this.bookData = itemStack.getOrDefault(ModComponents.FORMAT_BOOK_DATA, ModComponents.DEFAULT_FORMAT_BOOK);

        this.width = width;  // override the automatic width
        this.height = height; // override the automatic height
    }

    public StyleBookEditScreen(ItemStack itemStack) {
        super(Component.literal("Edit Format Book"));
        this.itemStack = itemStack;

        // Pull existing data from the component, or use the default
        this.bookData = itemStack.getOrDefault(ModComponents.FORMAT_BOOK_DATA, ModComponents.DEFAULT_FORMAT_BOOK);
    }

    @Override
    protected void init() {
        super.init();
        editorWidgets.clear();
        signingWidgets.clear();

        FormatBookComponent data = itemStack.get(ModComponents.FORMAT_BOOK_DATA);

        // A resize runs init again: the pages being edited and the open page stay, not reloaded
        boolean resized = editor != null;
        if (resized) saveCurrentPage();
        else bookPages.clear();
        if (data != null) {
            isLocked = data.isLocked();
            if (!resized && data.pages() != null && !data.pages().isEmpty()) {
                bookPages.addAll(data.pages());
            }
        }

        // Ensure at least one blank page
        if (bookPages.isEmpty()) {
            bookPages.add(new FormatPage(new ArrayList<>()));
        }

        editor = new RichTextEditorWidget(
                font, (width - 256) / 2, (height - 256) / 2, 256, 256, 48, 20, 48, 70,
                Component.literal("Start typing..."), Component.literal("Document Editor")
        );
        editor.setEditable(!isLocked);
        // Load the first page into the editor, or after a resize the open one
        if (!resized) currentPage = 0;
        editor.loadFromFragments(bookPages.get(currentPage).fragments());
        this.addRenderableWidget(editor);
        editorWidgets.add(editor);

        //edit button visual location
        int buttonY = height - 25;
        //page going left
        previousPageButton = new BookButtonWidget(width / 2 - 25 - 85, buttonY, 50, 20, Component.literal("< Prev"), b -> turnPage(-1));
        //page going right
        nextPageButton = new BookButtonWidget(width / 2 - 25 + 85, buttonY, 50, 20, Component.literal("Next >"), b -> turnPage(1));

        this.addRenderableWidget(previousPageButton);
        this.addRenderableWidget(nextPageButton);
        this.editorWidgets.add(previousPageButton);
        this.editorWidgets.add(nextPageButton);
        updateButtons();

        int centerX = width / 2;
        int centerY = height / 2;

        //? Toolbar Buttons (Styles and Ciphers)
        if (!isLocked) {
            // Styling Buttons
            int toolbarButtonSize = 12;
            int toolbarY = 4;
            int toolbarX = 20;
            int toolbarSpacing = 15;

            BookButtonWidget boldBtn = new BookButtonWidget(toolbarX, toolbarY, toolbarButtonSize, toolbarButtonSize, Component.literal("§lB"), Tooltip.create(Component.literal("Toggle Bold")), b -> editor.applyBoldToSelection());
            BookButtonWidget italicBtn = new BookButtonWidget(toolbarX + toolbarSpacing, toolbarY, toolbarButtonSize, toolbarButtonSize, Component.literal("§oI"), Tooltip.create(Component.literal("Toggle Italic")), b -> editor.applyItalicToSelection());
            BookButtonWidget underlineBtn = new BookButtonWidget(toolbarX + toolbarSpacing * 2, toolbarY, toolbarButtonSize, toolbarButtonSize, Component.literal("§nU"), Tooltip.create(Component.literal("Toggle Underline")), b -> editor.applyUnderlineToSelection());
            BookButtonWidget strikeBtn = new BookButtonWidget(toolbarX + toolbarSpacing * 3, toolbarY, toolbarButtonSize, toolbarButtonSize, Component.literal("§mS"), Tooltip.create(Component.literal("Toggle Strikethrough")), b -> editor.applyStrikethroughToSelection());
            BookButtonWidget obfBtn = new BookButtonWidget(toolbarX + toolbarSpacing * 4, toolbarY, toolbarButtonSize, toolbarButtonSize, Component.literal("§kO"), Tooltip.create(Component.literal("Toggle Obfuscated (Magic Text)")), b -> editor.applyObfuscationToSelection());

            this.addRenderableWidget(boldBtn); editorWidgets.add(boldBtn);
            this.addRenderableWidget(italicBtn); editorWidgets.add(italicBtn);
            this.addRenderableWidget(underlineBtn); editorWidgets.add(underlineBtn);
            this.addRenderableWidget(strikeBtn); editorWidgets.add(strikeBtn);
            this.addRenderableWidget(obfBtn); editorWidgets.add(obfBtn);

            // Cipher/Encoding Toolbar (Far Left)
            // 70 width button, label, tooltip, action response, vertical offset
            BookButtonWidget a1z26Btn = new BookButtonWidget(width / 2 - 180, centerY - 110, 70, 20, Component.literal("A1Z26"), Tooltip.create(Component.literal("Encode selected text to A1Z26")), b -> editor.A1Z26());
            BookButtonWidget base64Btn = new BookButtonWidget(width / 2 - 180, centerY - 80, 70, 20, Component.literal("Base64"), Tooltip.create(Component.literal("Encode selected text to Base64")), b -> editor.base64Encode());
            BookButtonWidget base32Btn = new BookButtonWidget(width / 2 - 180, centerY - 50, 70, 20, Component.literal("Base32"), Tooltip.create(Component.literal("Encode selected text to Base32")), b -> editor.base32Encode());
            BookButtonWidget caesarBtn = new BookButtonWidget(width / 2 - 180, centerY - 20, 70, 20, Component.literal("Caesar"), Tooltip.create(Component.literal("Apply Caesar Cipher to selected text, start selection with shift amount (e.g., '3Hello' shifts 'Hello' by 3)")), b -> editor.caesarShift());
            BookButtonWidget atbashBtn = new BookButtonWidget(width / 2 - 180, centerY + 10, 70, 20, Component.literal("Atbash"), Tooltip.create(Component.literal("Apply Atbash Cipher to selected text")), b -> editor.atbashCipher());
            this.addRenderableWidget(a1z26Btn); editorWidgets.add(a1z26Btn);
            this.addRenderableWidget(base64Btn); editorWidgets.add(base64Btn);
            this.addRenderableWidget(base32Btn); editorWidgets.add(base32Btn);
            this.addRenderableWidget(caesarBtn); editorWidgets.add(caesarBtn);
            this.addRenderableWidget(atbashBtn); editorWidgets.add(atbashBtn);

            this.hexInput = new EditBox(this.font, paletteX + COLOR_PALETTE.length * 12 + 15, 3, 50, 14, Component.literal("HEX"));
            this.hexInput.setMaxLength(6);
            this.hexInput.setResponder(text -> {
                // Apply color instantly when 6 characters are entered
                if (text.length() == 6) {
                    try {
                        int customColor = Integer.parseInt(text, 16);
                        editor.setColorAndApply(customColor);
                    } catch (NumberFormatException ignored) {}
                }
            });
            this.addRenderableWidget(hexInput); editorWidgets.add(hexInput);




            // Sign Book Button
            signBookButton = new BookButtonWidget(centerX - 50, height - 30, 100, 20, Component.literal("Sign Book"), null, b -> toggleSigningMode(true));
            this.addRenderableWidget(signBookButton);
            editorWidgets.add(signBookButton);
        }

        //Force Unlock Override for OPs
        boolean isOp = this.minecraft != null && this.minecraft.player != null &&
                Commands.LEVEL_GAMEMASTERS.check(this.minecraft.player.permissions());

        if (isLocked && isOp) {
            // OP override button shown on locked books
            unlockButton = new BookButtonWidget(centerX - 50, height - 30, 100, 20, Component.literal("Override Lock"), Tooltip.create(Component.literal("OP Only: Unlock this document for editing")), b -> unlockAndClose());
            this.addRenderableWidget(unlockButton);
            editorWidgets.add(unlockButton);
        }

        // Signing mode widgets, hidden until signing starts
        this.titleField = new EditBox(this.font, centerX - 75, centerY - 10, 150, 20, Component.literal("Book Title"));
        this.titleField.setMaxLength(26);
        this.titleField.visible = false;
        this.addRenderableWidget(titleField);
        signingWidgets.add(titleField);

        this.authorField = new EditBox(this.font, centerX - 50, centerY + 15, 100, 20, Component.literal("Author"));
        this.authorField.setMaxLength(32);
        if (this.minecraft != null && this.minecraft.player != null) {
            this.authorField.setValue(this.minecraft.player.getName().getString()); // Default to player's in-game name
        }
        this.authorField.visible = false;
        this.addRenderableWidget(authorField);
        signingWidgets.add(authorField);

        this.finalizeButton = new BookButtonWidget(centerX - 55, centerY + 40, 50, 20, Component.literal("Finalize"), null, b -> finalizeAndClose());
        this.finalizeButton.visible = false;
        this.addRenderableWidget(finalizeButton);
        signingWidgets.add(finalizeButton);

        this.cancelSignButton = new BookButtonWidget(centerX + 5, centerY + 40, 50, 20, Component.literal("Cancel"), null, b -> toggleSigningMode(false));
        this.cancelSignButton.visible = false;
        this.addRenderableWidget(cancelSignButton);
        signingWidgets.add(cancelSignButton);
        // After a resize the signing widgets show again if signing had started
        if (isSigningMode) toggleSigningMode(true);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (isSigningMode) {
            // -------------------- Sign Book Mode background --------------------
            // Draws a semi-transparent black overlay over the text editor
            context.fill(0, 0, this.width, this.height, 0xAA000000);
            super.extractRenderState(context, mouseX, mouseY, delta); // Draws only the widgets
            String instruction = "Enter Document Title:";
            context.text(this.font, instruction, this.width / 2 - this.font.width(instruction) / 2, this.height / 2 - 25, 0xFFFFFFFF);

        } else {
            // Normal Editing Mode
            // Draws the widgets
            super.extractRenderState(context, mouseX, mouseY, delta);
            if (!isLocked) {
                // Draw the color swatches manually on top
                for (int i = 0; i < COLOR_PALETTE.length; i++) {
                    int color = COLOR_PALETTE[i];
                    int swatchX = paletteX + i * 12;
                    // Draw a black border around the swatch
                    context.fill(swatchX - 1, paletteY - 1, swatchX + swatchSize + 1, paletteY + swatchSize + 1, 0xFF000000);
                    // Draw the actual swatch color
                    context.fill(swatchX, paletteY, swatchX + swatchSize, paletteY + swatchSize, color | 0xFF000000);
                }
                int hexBoxX = paletteX + COLOR_PALETTE.length * 12 + 5;
                context.text(this.font, "#", hexBoxX, 6, 0xFFAAAAAA);
            }

            int pageTextOffset = isLocked ? -135 : -128;
            String pageText = "Page " + (currentPage + 1) + " of " + Math.max(1, bookPages.size());
            context.text(this.font, pageText, this.width / 2 - this.font.width(pageText) / 2, this.height / 2 - pageTextOffset, 0xFFFFFFFF);

            String titleText = (bookData.bookTitle() != null ? bookData.bookTitle() : "Unknown") + " by " + (bookData.author() != null ? bookData.author() : "Unknown");
            context.text(this.font, titleText, this.width / 2 - this.font.width(titleText) / 2, this.height / 2 - 145, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();

        if (!isLocked && !isSigningMode) {
            // Check if the click is within the vertical bounds of the palette
            if (mouseY >= paletteY && mouseY <= paletteY + swatchSize) {
                for (int i = 0; i < COLOR_PALETTE.length; i++) {
                    int swatchX = paletteX + i * 12;

                    // Check if the click is within the horizontal bounds of this specific swatch
                    if (mouseX >= swatchX && mouseX <= swatchX + swatchSize) {
                        int clickedColor = COLOR_PALETTE[i];
                        editor.setColorAndApply(clickedColor);
                        this.hexInput.setValue(String.format("%06X", clickedColor));
                        // Play a little UI click sound so it feels like a button
                        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        return true; // Stop the click from doing anything else
                    }
                }
            }
        }

        // If we didn't click a swatch, pass the click to the editor and buttons normally
        return super.mouseClicked(click, doubled);
    }

    //saves the editor material data onto a format page
    private void saveCurrentPage() {
        if (editor != null) {
            FormatPage updatedPage = new FormatPage(editor.getCompiledFragments());
            bookPages.set(currentPage, updatedPage);
        }
    }

    private void turnPage(int direction) {
        saveCurrentPage();
        currentPage += direction;
        // Dynamically add a new sheet of paper if we hit the end!
        if (currentPage >= bookPages.size() && !isLocked) {
            bookPages.add(new FormatPage(new ArrayList<>())); // If not locked, add new blank page
        }
        editor.loadFromFragments(bookPages.get(currentPage).fragments());
        updateButtons();
    }

    private void updateButtons() {
        previousPageButton.active = currentPage > 0;
        if (isLocked) {
            nextPageButton.active = currentPage < bookPages.size() - 1;
        } else {
            nextPageButton.active = currentPage < 49; // Cap the book at 50 pages
        }
    }

    private void toggleSigningMode(boolean signing) {
        this.isSigningMode = signing;
        boolean isOp = this.minecraft != null && this.minecraft.player != null &&
                Commands.LEVEL_GAMEMASTERS.check(this.minecraft.player.permissions());

        // Unified toggle: just flip the visibility based on whether we are signing
        for (AbstractWidget widget : editorWidgets) {
            widget.visible = !signing;
        }
        for (AbstractWidget widget : signingWidgets) {
            widget.visible = signing;
            if (widget == authorField) {
                widget.visible = signing && isOp; // Only make the Author field visible if we are signing AND they are an OP
            }
        }
    }

    //signs and locks the book
    private void finalizeAndClose() {
        // Fall back to a default title if empty
        String title = titleField.getValue().trim();
        if (title.isEmpty()) title = "Unknown Document";

        String author = authorField.getValue().trim();
        saveCurrentPage();

        //send packet to server to lock the book
        ClientPlayNetworking.send(
                new BookUpdatePayload(bookPages, true, false, title, author)
        );
        this.minecraft.gui.setScreen(null);
    }

    //toggles book locked state
    private void unlockAndClose() {
        // Unlock the book via packet
        ClientPlayNetworking.send(
                new BookUpdatePayload(bookPages, false, true, "", "")
        );
        this.minecraft.gui.setScreen(null);
    }

    //Auto-Save on ESC or Exit press
    @Override
    public void onClose() {
        if (!isLocked) {
            // Save the current visible text to the array
            saveCurrentPage();
            // Get title/author if they have typed them out but not hit "Finalize"
            String title = titleField != null ? titleField.getValue() : "";
            String author = authorField != null ? authorField.getValue() : "";
            //send an update but keep it unlocked
            ClientPlayNetworking.send(
                    new BookUpdatePayload(bookPages, false, false, title, author)
            );
        }
        super.onClose(); // Safely close the GUI
    }
}
