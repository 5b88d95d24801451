/* Stand-in for jMonkeyEngine 1.0: pitches the camera down, about its left vector. */
package com.jme.input.action;

import com.jme.renderer.Camera;

public class KeyLookDownAction extends KeyCameraAction {
    public KeyLookDownAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        turn(camera.getLeft(), speed * event.getTime());
    }
}
