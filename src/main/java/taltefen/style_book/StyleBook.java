/*
 * Common entry point: registers the mod's items, then the book-update payload and its server
 * receiver.
 */
package taltefen.style_book;

import taltefen.style_book.items.ModItems;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StyleBook implements ModInitializer {
	public static final String MOD_ID = "style_book";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModItems.registerModItems();
		ModNetworkEvents.initialize();
	}
}
