// Stand-in for LWJGL's GLFW: the game window's key state, from the keys the player holds down.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    /** Key codes held down now, set by the stand-in game. */
    public static final Set<Integer> HELD_KEYS = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return HELD_KEYS.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
