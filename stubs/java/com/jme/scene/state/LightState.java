/* Stand-in for jMonkeyEngine 1.0: the lighting state (SimpleGame's lightState). */
package com.jme.scene.state;

public class LightState extends RenderState {
    public int getType() {
        return RS_LIGHT;
    }
}
