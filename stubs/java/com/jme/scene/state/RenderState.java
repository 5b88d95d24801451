/* Stand-in for jMonkeyEngine 1.0: base of the render states a spatial holds, one per type. */
package com.jme.scene.state;

public abstract class RenderState {
    public static final int RS_ALPHA = 0;
    public static final int RS_LIGHT = 3;
    public static final int RS_TEXTURE = 6;
    public static final int RS_WIREFRAME = 7;
    public static final int RS_ZBUFFER = 8;
    public static final int RS_CULL = 9;

    private boolean enabled = true;

    public abstract int getType();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
