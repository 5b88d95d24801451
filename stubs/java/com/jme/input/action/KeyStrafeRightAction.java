/* Stand-in for jMonkeyEngine 1.0: moves the camera to its right. */
package com.jme.input.action;

import com.jme.renderer.Camera;

public class KeyStrafeRightAction extends KeyCameraAction {
    public KeyStrafeRightAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        move(camera.getLeft(), -speed * event.getTime());
    }
}
