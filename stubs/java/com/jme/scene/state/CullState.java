/* Stand-in for jMonkeyEngine 1.0: which triangle faces are culled. */
package com.jme.scene.state;

public class CullState extends RenderState {
    private int cullMode;

    public int getType() {
        return RS_CULL;
    }

    public void setCullMode(int cullMode) {
        this.cullMode = cullMode;
    }
}
