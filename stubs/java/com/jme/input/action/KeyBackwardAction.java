/* Stand-in for jMonkeyEngine 1.0: moves the camera backward. */
package com.jme.input.action;

import com.jme.renderer.Camera;

public class KeyBackwardAction extends KeyCameraAction {
    public KeyBackwardAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        move(camera.getDirection(), -speed * event.getTime());
    }
}
