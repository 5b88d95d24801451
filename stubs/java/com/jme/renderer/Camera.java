/* Stand-in for jMonkeyEngine 1.0: the perspective camera (45 degrees vertically, near 1, far 1000). */
package com.jme.renderer;

import com.jme.math.FastMath;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;

public class Camera {
    private static final float FOV_Y = 45f;
    private static final float NEAR = 1f;
    private static final float FAR = 1000f;

    // Right-handed frame: left = up x direction.
    private final Vector3f location = new Vector3f(0, 0, 0);
    private final Vector3f left = new Vector3f(-1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f direction = new Vector3f(0, 0, -1);
    private int width;
    private int height;

    public Camera(int width, int height) {
        resize(width, height);
    }

    /** Sets the size of the view, hence the aspect. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Vector3f getLocation() {
        return location;
    }

    public Vector3f getLeft() {
        return left;
    }

    public Vector3f getUp() {
        return up;
    }

    public Vector3f getDirection() {
        return direction;
    }

    public void setLocation(Vector3f location) {
        this.location.set(location);
    }

    /** Faces point, with up as close to worldUp as the direction allows. */
    public void lookAt(Vector3f point, Vector3f worldUp) {
        Vector3f newDirection = point.subtract(location).normalizeLocal();
        Vector3f newLeft = worldUp.cross(newDirection).normalizeLocal();
        if (newLeft.lengthSquared() == 0) {
            newLeft = up.cross(newDirection).normalizeLocal();
        }
        direction.set(newDirection);
        left.set(newLeft);
        up.set(newDirection.cross(newLeft).normalizeLocal());
    }

    /** Nothing is cached: the frame vectors are read as they are. */
    public void update() {
    }

    public void normalize() {
        left.normalizeLocal();
        up.normalizeLocal();
        direction.normalizeLocal();
    }

    public boolean isParallelProjection() {
        return false;
    }

    /**
     * The world point under screen point (x, y) (origin bottom left), at window depth z:
     * 0 on the near plane, 1 on the far plane.
     */
    public Vector3f getWorldCoordinates(Vector2f screen, float z) {
        float depth = NEAR * FAR / (FAR - z * (FAR - NEAR));
        float halfHeight = depth * FastMath.tan(FOV_Y * FastMath.DEG_TO_RAD / 2);
        float halfWidth = halfHeight * width / height;
        float sx = 2 * screen.x / width - 1;
        float sy = 2 * screen.y / height - 1;
        return new Vector3f(location)
                .addLocal(direction.mult(depth))
                .addLocal(left.mult(-sx * halfWidth))
                .addLocal(up.mult(sy * halfHeight));
    }
}
