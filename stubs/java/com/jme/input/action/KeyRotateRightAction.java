/* Stand-in for jMonkeyEngine 1.0: turns the camera right, about the world's up (+Y). */
package com.jme.input.action;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

public class KeyRotateRightAction extends KeyCameraAction {
    public KeyRotateRightAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        turn(Vector3f.UNIT_Y, -speed * event.getTime());
    }
}
