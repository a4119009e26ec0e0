// Stand-in for Minecraft's Player: a name, a permission level and what each hand holds.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final String name;
    private final int permissionLevel;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public Player(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public Component getName() {
        return Component.literal(this.name);
    }

    /** The permission level: 0 for a player, 4 for an operator. */
    public int permissions() {
        return this.permissionLevel;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.hands.get(hand);
    }

    public ItemStack getMainHandItem() {
        return this.getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.hands.put(hand, stack);
    }
}
