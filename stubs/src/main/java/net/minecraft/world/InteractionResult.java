// Stand-in for Minecraft's InteractionResult: SUCCESS ends a use, PASS lets the next handler try.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
