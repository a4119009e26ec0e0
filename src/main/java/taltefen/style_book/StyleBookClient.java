/*
 * On the client, using a style book in either hand opens its edit screen at 256 by 256.
 */
package taltefen.style_book;

import taltefen.style_book.items.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

public class StyleBookClient implements ClientModInitializer {

	public static final Identifier BOOK_TEXTURE = Identifier.fromNamespaceAndPath(StyleBook.MOD_ID, "textures/gui/style_book.png");

	@Override
	public void onInitializeClient() {
		// Other items get PASS, so normal use continues. A style book gets SUCCESS on both sides,
		// which ends the use there, but only the client opens the screen.
		UseItemCallback.EVENT.register((player, world, hand) -> {
			ItemStack stack = player.getItemInHand(hand);
			if (stack.is(ModItems.STYLE_BOOK)) {
				// Only trigger on the client side
				if (world.isClientSide()) {
					Minecraft.getInstance().gui.setScreen(new StyleBookEditScreen(stack, 256, 256));
				}
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		});
	}
}
