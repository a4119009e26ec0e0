// Stand-in for Minecraft's WritableBookItem: the book and quill, which the Style Book extends.
package net.minecraft.world.item;

public class WritableBookItem extends Item {
    public WritableBookItem(Properties properties) {
        super(properties);
    }
}
