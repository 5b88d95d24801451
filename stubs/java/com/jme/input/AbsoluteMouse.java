/* Stand-in for jMonkeyEngine 1.0: a cursor in the scene that follows the pointer. */
package com.jme.input;

import com.jme.scene.Node;

public class AbsoluteMouse extends Node {
    private final int width;
    private final int height;

    public AbsoluteMouse(String name, int width, int height) {
        super(name);
        this.width = width;
        this.height = height;
    }

    /** From now on the input handler moves this cursor to the pointer. */
    public void registerWithInputHandler(InputHandler input) {
        input.cursors.add(this);
    }

    void follow(int x, int y) {
        getLocalTranslation().set(Math.max(0, Math.min(width, x)), Math.max(0, Math.min(height, y)), 0);
    }
}
