/* Stand-in for jMonkeyEngine 1.0: what an action is performed with (its time, in seconds). */
package com.jme.input.action;

public class InputActionEvent {
    private float time;

    public void setTime(float time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }
}
