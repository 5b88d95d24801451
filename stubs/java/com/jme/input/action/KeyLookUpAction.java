/* Stand-in for jMonkeyEngine 1.0: pitches the camera up, about its left vector. */
package com.jme.input.action;

import com.jme.renderer.Camera;

public class KeyLookUpAction extends KeyCameraAction {
    public KeyLookUpAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        turn(camera.getLeft(), -speed * event.getTime());
    }
}
