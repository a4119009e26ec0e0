// Stand-in for Minecraft's ItemStack: one item with its own copy of the item's data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;

/**
 * There is no stack count here, unlike Minecraft's ItemStack.
 */
public final class ItemStack {
    private final Item item;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this.item = item;
        this.components = new LinkedHashMap<>(item.components);
    }

    public Item getItem() {
        return this.item;
    }

    public Map<DataComponentType<?>, Object> getComponents() {
        return this.components;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) this.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
        T value = this.get(type);
        return value != null ? value : defaultValue;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.components.put(type, value);
    }

    public <T> void update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        this.set(type, updater.apply(this.getOrDefault(type, defaultValue)));
    }
}
