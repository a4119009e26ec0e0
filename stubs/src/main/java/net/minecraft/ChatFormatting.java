// Stand-in for Minecraft's ChatFormatting: the one text colour the mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }
}
