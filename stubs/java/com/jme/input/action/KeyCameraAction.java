/* Stand-in for jMonkeyEngine 1.0: base of the actions that move or turn a camera by speed x time. */
package com.jme.input.action;

import com.jme.math.Matrix3f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

abstract class KeyCameraAction {
    protected final Camera camera;
    protected final float speed;

    KeyCameraAction(Camera camera, float speed) {
        this.camera = camera;
        this.speed = speed;
    }

    public abstract void performAction(InputActionEvent event);

    /** Moves the camera along axis by distance. */
    void move(Vector3f axis, float distance) {
        camera.getLocation().addLocal(axis.mult(distance));
        camera.update();
    }

    /** Turns the camera about the unit axis by angle radians (right-hand rule). */
    void turn(Vector3f axis, float angle) {
        Matrix3f rotation = new Matrix3f().fromAngleNormalAxis(angle, new Vector3f(axis));
        rotation.mult(camera.getLeft(), camera.getLeft());
        rotation.mult(camera.getUp(), camera.getUp());
        rotation.mult(camera.getDirection(), camera.getDirection());
        camera.normalize();
        camera.update();
    }
}
