/* Stand-in for jMonkeyEngine 1.0: turns the camera left, about the world's up (+Y). */
package com.jme.input.action;

import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

public class KeyRotateLeftAction extends KeyCameraAction {
    public KeyRotateLeftAction(Camera camera, float speed) {
        super(camera, speed);
    }

    public void performAction(InputActionEvent event) {
        turn(Vector3f.UNIT_Y, speed * event.getTime());
    }
}
