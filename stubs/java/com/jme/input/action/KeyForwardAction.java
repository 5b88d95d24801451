/* Stand-in for jMonkeyEngine 1.0: moves the camera forward. */
package com.jme.input.action;

import com.jme.renderer.Camera;

public class KeyForwardAction extends KeyCameraAction {
    public KeyForwardAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        move(camera.getDirection(), speed * event.getTime());
    }
}
