/* Stand-in for jMonkeyEngine 1.0: the texture a spatial is drawn with. */
package com.jme.scene.state;

import com.jme.image.Texture;

public class TextureState extends RenderState {
    private Texture texture;

    public int getType() {
        return RS_TEXTURE;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }
}
