/* Stand-in for jMonkeyEngine 1.0: named commands bound to keys (LWJGL key codes). */
package com.jme.input;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KeyBindingManager {
    private static final KeyBindingManager INSTANCE = new KeyBindingManager();

    private final Map<String, Set<Integer>> bindings = new HashMap<>();
    private final Set<Integer> heldKeys = new HashSet<>();

    public static KeyBindingManager getKeyBindingManager() {
        return INSTANCE;
    }

    /** Binds one more key to the command. */
    public void add(String command, int keyCode) {
        bindings.computeIfAbsent(command, c -> new HashSet<>()).add(keyCode);
    }

    /** True while one of the command's keys is held (every caller allows repeats). */
    public boolean isValidCommand(String command, boolean allowRepeats) {
        Set<Integer> keys = bindings.get(command);
        if (keys != null) {
            for (Integer key : keys) {
                if (heldKeys.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    void setKey(int keyCode, boolean held) {
        if (held) {
            heldKeys.add(keyCode);
        } else {
            heldKeys.remove(keyCode);
        }
    }

    void releaseAll() {
        heldKeys.clear();
    }
}
