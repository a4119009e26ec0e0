// Stand-in for LWJGL's GLFW: the game window's key state, from the keys the player holds down.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_I = 73;
    public static final int GLFW_KEY_O = 79;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_U = 85;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_Y = 89;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_DOWN = 264;
    public static final int GLFW_KEY_UP = 265;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    /** Key codes held down now, set by the stand-in game. */
    public static final Set<Integer> HELD_KEYS = new HashSet<>();

    /**
     * The window handle is ignored in this stub, and the answer comes from HELD_KEYS rather than
     * from a real window as in GLFW.
     */
    public static int glfwGetKey(long window, int key) {
        return HELD_KEYS.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
