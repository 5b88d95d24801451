/* Stand-in for jMonkeyEngine 1.0: projector orientation and projected texture settings. */
package com.jmex.effects;

import com.jme.image.Texture;
import com.jme.math.Matrix4f;
import com.jme.math.Vector3f;

public final class ProjectedTextureUtil {
    private ProjectedTextureUtil() {
    }

    /**
     * Fills store with the rotation (no translation) taking projector space, looking down -Z with
     * +Y up, to world space looking from location toward at. Columns: right, up, -direction.
     */
    public static void matrixLookAt(Vector3f location, Vector3f at, Vector3f up, Matrix4f store) {
        Vector3f dir = at.subtract(location).normalizeLocal();
        Vector3f right = dir.cross(up).normalizeLocal();
        Vector3f trueUp = right.cross(dir).normalizeLocal();
        store.loadIdentity();
        store.m00 = right.x;  store.m01 = trueUp.x;  store.m02 = -dir.x;
        store.m10 = right.y;  store.m11 = trueUp.y;  store.m12 = -dir.y;
        store.m20 = right.z;  store.m21 = trueUp.z;  store.m22 = -dir.z;
    }

    /** Marks the texture as projected and keeps the two modes given. */
    public static void setupProjectedTexture(Texture texture, int mode1, int mode2) {
        texture.projected = true;
        texture.projectedMode1 = mode1;
        texture.projectedMode2 = mode2;
    }

    /** Keeps the projector's frustum and placement on the texture (copies of the vectors). */
    public static void updateProjectedTexture(Texture texture, float fov, float aspect, float near, float far,
            Vector3f location, Vector3f at, Vector3f up) {
        texture.projectedFov = fov;
        texture.projectedAspect = aspect;
        texture.projectedNear = near;
        texture.projectedFar = far;
        texture.projectorLocation = new Vector3f(location);
        texture.projectorAt = new Vector3f(at);
        texture.projectorUp = new Vector3f(up);
    }
}
