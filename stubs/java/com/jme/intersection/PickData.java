/* Stand-in for jMonkeyEngine 1.0: one picked mesh with the triangles the ray crossed. */
package com.jme.intersection;

import com.jme.scene.Batch;

import java.util.ArrayList;

public class PickData {
    private final Batch targetMesh;
    private final ArrayList<Integer> targetTris;
    private final float distance;

    public PickData(Batch targetMesh, ArrayList<Integer> targetTris, float distance) {
        this.targetMesh = targetMesh;
        this.targetTris = targetTris;
        this.distance = distance;
    }

    public Batch getTargetMesh() {
        return targetMesh;
    }

    public ArrayList<Integer> getTargetTris() {
        return targetTris;
    }

    public float getDistance() {
        return distance;
    }
}
