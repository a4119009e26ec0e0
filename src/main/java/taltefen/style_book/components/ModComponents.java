/*
 * Registers the data component type that stores a book on an item stack, and defines the starting
 * content that a new book carries.
 */
package taltefen.style_book.components;

import taltefen.style_book.StyleBook;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

public class ModComponents {
    public static final FormatBookComponent DEFAULT_FORMAT_BOOK = new FormatBookComponent(
            List.of(new FormatPage(List.of(
                    new TextFragment("Welcome to Style Book!", -214525, true, false, false, false, true)
            ))),
            "New Book",
            "",
            false
    );

    /**
     * Saves through the keyed codec and goes over the network by wrapping that same codec, so both
     * paths fill in the same defaults for absent fields.
     */
    public static final DataComponentType<FormatBookComponent> FORMAT_BOOK_DATA = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath(StyleBook.MOD_ID, "format_book_data"),
            DataComponentType.<FormatBookComponent>builder()
                    .persistent(FormatBookComponent.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(FormatBookComponent.CODEC))
                    .build()
    );

    /**
     * Calling this empty method forces the class to initialize, which runs the static registration
     * above.
     */
    public static void registerComponents() {
    }
}
