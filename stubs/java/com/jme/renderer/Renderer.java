/* Stand-in for jMonkeyEngine 1.0: the renderer; makes render states and draws nothing. */
package com.jme.renderer;

import com.jme.scene.state.AlphaState;
import com.jme.scene.state.CullState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.TextureState;
import com.jme.scene.state.WireframeState;
import com.jme.scene.state.ZBufferState;

public class Renderer {
    private ColorRGBA backgroundColor = new ColorRGBA(0, 0, 0, 1);

    public Renderer() {
    }

    public TextureState createTextureState() {
        return new TextureState();
    }

    public AlphaState createAlphaState() {
        return new AlphaState();
    }

    public CullState createCullState() {
        return new CullState();
    }

    public ZBufferState createZBufferState() {
        return new ZBufferState();
    }

    public WireframeState createWireframeState() {
        return new WireframeState();
    }

    public LightState createLightState() {
        return new LightState();
    }

    public void setBackgroundColor(ColorRGBA color) {
        // Only stored: nothing is cleared with it, unlike jME, which clears each frame to this
        // colour.
        backgroundColor = color;
    }
}
