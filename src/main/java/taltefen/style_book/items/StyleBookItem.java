/*
 * Makes a book item whose name and tooltip come from the book data component on each stack, and
 * whose use call returns success at once.
 */
package taltefen.style_book.items;

import taltefen.style_book.components.FormatBookComponent;
import taltefen.style_book.components.ModComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.WritableBookItem;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class StyleBookItem extends WritableBookItem {
    public StyleBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        return InteractionResult.SUCCESS;
    }

    @Override
    public Component getName(ItemStack stack) {
        FormatBookComponent data = stack.get(ModComponents.FORMAT_BOOK_DATA);
        // A locked book with a non-blank title shows that title as a plain literal. A locked stack
        // titled "  ", or any unlocked stack, falls back to the item's usual name.
        if (data != null && data.isLocked() && data.bookTitle() != null && !data.bookTitle().isBlank()) {
            return Component.literal(data.bookTitle());
        }

        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> textConsumer, TooltipFlag type) {
        super.appendHoverText(stack, context, displayComponent, textConsumer, type);

        FormatBookComponent data = stack.get(ModComponents.FORMAT_BOOK_DATA);
        if (data != null) {
            // A locked book names its author through the "book.byAuthor" translation only when one
            // is set, so a locked book with a blank author adds no line. An unlocked book adds the
            // unsigned line after the parent tooltip.
            if (data.isLocked()) {
                String author = data.author();
                if (author != null && !author.isBlank()) {
                    textConsumer.accept(Component.translatable("book.byAuthor", author).withStyle(ChatFormatting.GRAY));
                }
            } else {
                textConsumer.accept(Component.literal("Unsigned Document").withStyle(ChatFormatting.GRAY));
            }
        }
    }
}
