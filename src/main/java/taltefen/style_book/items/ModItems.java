/*
 * Creates the registry key and the item for the style book, registers the item when the class
 * initializes, and adds it to the tools tab through a creative tab event.
 */
package taltefen.style_book.items;

import taltefen.style_book.StyleBook;
import taltefen.style_book.components.ModComponents;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

public class ModItems {

    /**
     * Declared before STYLE_BOOK because static fields initialize from top to bottom, and the
     * item's properties need this key to be set already.
     */
    public static final ResourceKey<Item> STYLE_BOOK_KEY = ResourceKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath(StyleBook.MOD_ID, "style_book")
    );

    public static final Item STYLE_BOOK = registerItem(
            STYLE_BOOK_KEY,
            new StyleBookItem(new Item.Properties()
                    .component(ModComponents.FORMAT_BOOK_DATA, ModComponents.DEFAULT_FORMAT_BOOK)
                    .setId(STYLE_BOOK_KEY))
    );

    private static Item registerItem(ResourceKey<Item> key, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    public static void registerModItems() {
        // Only adds a listener to the tab. The static initializer registers the item, not this
        // method.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> entries.accept(STYLE_BOOK));
    }

}
