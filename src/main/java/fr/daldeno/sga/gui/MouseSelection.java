/*
 * Holds the result of one pick made by MouseManager: the mesh that was hit and, when a triangle
 * intersection was found, the clicked point. The click position can stay null even when the mesh
 * is set.
 */
package fr.daldeno.sga.gui;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;

/**
 * MouseSelection CLASS.
 * 
 */
public class MouseSelection {

    /**
     * Mesh.
     */
    private TriMesh mesh = null;

    /**
     * Click position.
     */
    private Vector3f clickPosition = null;

    public TriMesh getMesh() {
        return mesh;
    }

    public Vector3f getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(final Vector3f clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void setMesh(final TriMesh mesh) {
        this.mesh = mesh;
    }

}
