/* Stand-in for jMonkeyEngine 1.0: debug drawing, which draws nothing. */
package com.jme.util.geom;

import com.jme.renderer.Renderer;
import com.jme.scene.Spatial;

public final class Debugger {
    private Debugger() {
    }

    public static void drawBounds(Spatial spatial, Renderer renderer, boolean doChildren) {
    }
}
