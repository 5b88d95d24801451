/* Stand-in for jMonkeyEngine 1.0: the depth test function. */
package com.jme.scene.state;

public class ZBufferState extends RenderState {
    private int function;

    public int getType() {
        return RS_ZBUFFER;
    }

    public void setFunction(int function) {
        this.function = function;
    }
}
