// Stand-in for Minecraft's Commands: the permission check for game masters (operators).
package net.minecraft.commands;

public final class Commands {
    public static final PermissionCheck LEVEL_GAMEMASTERS = new PermissionCheck(2);

    public record PermissionCheck(int level) {
        public boolean check(int permissionLevel) {
            return permissionLevel >= this.level;
        }
    }
}
