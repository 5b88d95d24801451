/* Stand-in for jMonkeyEngine 1.0: the mouse, whose events InputHandler hands to the listeners. */
package com.jme.input;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MouseInput {
    private static final MouseInput INSTANCE = new MouseInput();

    final List<MouseInputListener> listeners = new CopyOnWriteArrayList<>();

    public static MouseInput get() {
        return INSTANCE;
    }

    public void addListener(MouseInputListener listener) {
        listeners.add(listener);
    }
}
