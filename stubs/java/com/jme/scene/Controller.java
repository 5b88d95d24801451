/* Stand-in for jMonkeyEngine 1.0: something that changes a spatial as the geometric state updates. */
package com.jme.scene;

public abstract class Controller {
    /** @param time seconds since the last update */
    public abstract void update(float time);
}
