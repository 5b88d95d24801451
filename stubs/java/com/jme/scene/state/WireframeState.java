/* Stand-in for jMonkeyEngine 1.0: draws a spatial as lines. */
package com.jme.scene.state;

public class WireframeState extends RenderState {
    public int getType() {
        return RS_WIREFRAME;
    }
}
