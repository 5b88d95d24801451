/* Stand-in for jMonkeyEngine 1.0: a loaded image with its filtering, wrapping and projection settings. */
package com.jme.image;

import com.jme.math.Vector3f;

public class Texture {
    public static final int FM_LINEAR = 1;
    public static final int MM_LINEAR = 2;
    public static final int WM_WRAP_S_WRAP_T = 3;
    public static final int MM_LINEAR_LINEAR = 6;

    private final Image image;
    private final String imageLocation;
    private int mipmapState;
    private int filter;
    private int wrap;

    /* Kept by ProjectedTextureUtil. */
    public boolean projected;
    public int projectedMode1, projectedMode2;
    public float projectedFov, projectedAspect, projectedNear, projectedFar;
    public Vector3f projectorLocation, projectorAt, projectorUp;

    public Texture(Image image, String imageLocation, int mipmapState, int filter) {
        this.image = image;
        this.imageLocation = imageLocation;
        this.mipmapState = mipmapState;
        this.filter = filter;
    }

    public Image getImage() {
        return image;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setMipmapState(int mipmapState) {
        this.mipmapState = mipmapState;
    }

    /**
     * The wrap mode is only stored here and never read back, while jME applies it to the texture
     * when the texture is set up for rendering.
     */
    public void setWrap(int wrap) {
        this.wrap = wrap;
    }
}
